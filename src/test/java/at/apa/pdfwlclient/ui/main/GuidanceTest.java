/*
 * Inserts 15 fully downloaded issues, opens the main screen and waits for the user guidance bottom
 * sheet to appear with its dialog. The sheet is found under its class name used as the fragment
 * tag. Its text must mention 15, and its positive button must start the settings screen.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * With 15 issues on the device and automatic deletion off, the main screen shows the guidance
 * sheet that offers it; its button leads to the settings.
 */
public class GuidanceTest extends ShellTestCase {

    @Test
    public void fifteenIssuesBringTheAutomaticDeletionGuidance() throws Exception {
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // All 15 inserts run in one task off the main thread, as Room requires by default. get()
        // waits for them before the main screen opens.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int i = 0; i < 15; i++) {
                Issue issue = new Issue();
                issue.setId("issue" + i);
                issue.setFullyDownloaded(true);
                db.getIssueDao().insertOrUpdate(issue);
            }
        }).get();

        MainActivity main = ShellTestSupport.openMainScreen();

        UserGuidanceBottomSheetFragment[] sheet = new UserGuidanceBottomSheetFragment[1];
        // Both the fragment and its dialog are awaited. The array keeps the fragment found by the
        // last check so the lines below can use it.
        assertTrue(ShellTestSupport.await(() -> (sheet[0] = (UserGuidanceBottomSheetFragment) main.getSupportFragmentManager()
                .findFragmentByTag("UserGuidanceBottomSheetFragment")) != null && sheet[0].getDialog() != null));
        TextView text = sheet[0].getDialog().findViewById(R.id.tv_tooltip_text);
        // The count is checked only as the substring "15" somewhere in the text.
        assertTrue(text.getText().toString().contains("15"));

        sheet[0].getDialog().findViewById(R.id.positive_button).performClick();
        assertTrue(PreferenceActivity.class.getName().equals(ShellTestSupport.nextScreen(main).getComponent().getClassName()));
    }
}
