package at.apa.pdfwlclient.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's abo-code screen redeems a code at the backend, which alone decides on it. */
public class AboCodeTest extends ShellTestCase {

    @Test
    public void redeemedCodeClosesTheScreen() throws Exception {
        AboCodeActivity screen = openAboCodeScreen();

        submit(screen, "welcome28");

        assertTrue(ShellTestSupport.await(screen::isFinishing));
    }

    @Test
    public void refusedCodeShowsTheServersReason() throws Exception {
        AboCodeActivity screen = openAboCodeScreen();

        submit(screen, "EXPIRED1");

        assertTrue(ShellTestSupport.await(() -> snackbar(screen) != null));
        assertEquals("This voucher is not valid.", snackbar(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.abocode_input).getVisibility());
        assertFalse(screen.isFinishing());
    }

    private static AboCodeActivity openAboCodeScreen() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_abocode);
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(AboCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboCodeActivity.class, intent).setup().get();
    }

    private static void submit(AboCodeActivity screen, String code) throws InterruptedException {
        assertTrue(ShellTestSupport.await(() -> screen.findViewById(R.id.abocode_input).getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.abocode)).setText(code);
        screen.findViewById(R.id.abocode_next).performClick();
    }

    static String snackbar(android.app.Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
