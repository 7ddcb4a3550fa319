package at.apa.pdfwlclient.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.authentification.LoginTest;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * An app link opens the app at the splash screen, which hands it on to the main screen: the issue
 * sheet shows the issue (a voucher link: AboCodeTest); its "Open" asks a logged-out reader to log in
 * or buy the issue, and opens it after the login.
 */
public class DeepLinkTest extends ShellTestCase {

    @Test
    public void issueLinkGoesThroughTheSplashScreenToTheIssueSheet() throws Exception {
        MainActivity main = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("vrmepaper://openIssue?issueId=2001")));

        IssueBottomSheetFragment sheet = ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition");
        assertNotNull(sheet);

        sheet.getDialog().findViewById(R.id.positive_button).performClick();

        // The purchase of the issue, where the reader logs in; the sheet has closed.
        Intent shop = ShellTestSupport.nextScreen(main);
        assertEquals("2001", shop.getStringExtra("BUNDLE_ISSUE_ID"));
        JalsaNoActivity login = Robolectric.buildActivity(JalsaNoActivity.class, shop).setup().get();
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginTest.enter(login, "reader@example.org", "reader-pass");
        assertTrue(ShellTestSupport.await(login::isFinishing));
        shadowOf(main).receiveResult(shop, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        Intent reader = ShellTestSupport.nextScreen(main);
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("2001", reader.getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Test
    public void linkByEditionAndDayShowsThatIssue() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen("vrmepaper://openIssue?mutation=KE&date=2024-05-02");

        assertNotNull(ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition,\n02.05.2024"));
    }
}
