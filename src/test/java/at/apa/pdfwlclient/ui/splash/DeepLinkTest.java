package at.apa.pdfwlclient.ui.splash;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;

import org.junit.Test;

/**
 * An app link opens the app at the splash screen, which hands it on to the main screen: the issue
 * sheet shows the issue (a voucher link: AboCodeTest).
 */
public class DeepLinkTest extends ShellTestCase {

    @Test
    public void issueLinkGoesThroughTheSplashScreenToTheIssueSheet() throws Exception {
        MainActivity main = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("vrmepaper://openIssue?issueId=2001")));

        assertNotNull(ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition"));
    }

    @Test
    public void linkByEditionAndDayShowsThatIssue() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen("vrmepaper://openIssue?mutation=KE&date=2024-05-02");

        assertNotNull(ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition,\n02.05.2024"));
    }
}
