package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;

/** An app link to an issue loads it from the server and shows it in the issue sheet. */
public class IssueSheetTest extends ShellTestCase {

    @Test
    public void issueLinkShowsTheIssueSheet() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen("vrmepaper://openIssue?issueId=1004&pagePosition=1");

        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF);
        IssueBottomSheetFragment[] sheet = new IssueBottomSheetFragment[1];
        assertTrue(ShellTestSupport.await(() -> (sheet[0] = (IssueBottomSheetFragment) tab.getChildFragmentManager()
                .findFragmentByTag(IssueBottomSheetFragment.DIALOG_FLAG)) != null && sheet[0].getDialog() != null
                && title(sheet[0]).startsWith("City Edition")));
    }

    private static String title(IssueBottomSheetFragment sheet) {
        return ((TextView) sheet.getDialog().findViewById(R.id.issue_bottomsheet_title)).getText().toString();
    }
}
