package at.apa.pdfwlclient.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;

/**
 * An app link opens the app at the splash screen, which hands it on to the main screen: the issue
 * sheet shows the issue (a voucher link: AboCodeTest); its "Open" asks a logged-out reader to log in
 * or buy the issue.
 */
public class DeepLinkTest extends ShellTestCase {

    @Test
    public void issueLinkGoesThroughTheSplashScreenToTheIssueSheet() throws Exception {
        MainActivity main = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("vrmepaper://openIssue?issueId=2001")));

        IssueBottomSheetFragment sheet = ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition");
        assertNotNull(sheet);

        sheet.getDialog().findViewById(R.id.positive_button).performClick();

        // The login or the purchase of the issue.
        Intent next = ShellTestSupport.nextScreen(main);
        assertEquals("2001", next.hasExtra("clickedIssueId") ? next.getStringExtra("clickedIssueId") : next.getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Test
    public void linkByEditionAndDayShowsThatIssue() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen("vrmepaper://openIssue?mutation=KE&date=2024-05-02");

        assertNotNull(ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition,\n02.05.2024"));
    }
}
