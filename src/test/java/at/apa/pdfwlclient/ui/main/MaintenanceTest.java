package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A maintenance of the backend: the splash screen's check shows the snack on the open screen (and
 * on the main screen a start opens) and the notice sheet on its tab, whose button opens the status
 * page; its end hides the snack.
 */
public class MaintenanceTest extends ShellTestCase {

    @Test
    public void maintenanceShowsTheSnackAndTheSheetThatOpensTheStatusPage() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        backend.startMaintenance("Back at six.", false, 3600);

        returnToTheApp();

        assertTrue(ShellTestSupport.await(() -> activity.findViewById(R.id.maintenance_snack).getVisibility() == View.VISIBLE));
        DialogFragment[] sheet = new DialogFragment[1];
        assertTrue(ShellTestSupport.await(() -> (sheet[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UserGuidanceBottomSheetFragment")) != null && sheet[0].getDialog() != null));
        sheet[0].getDialog().findViewById(R.id.positive_button).performClick();
        assertEquals("http://127.0.0.1:8089/maintenance/", ShellTestSupport.nextScreen(activity).getStringExtra("WEBVIEWURL"));
    }

    @Test
    public void endOfTheMaintenanceHidesTheSnack() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        backend.startMaintenance("Back soon.", false, 4);
        returnToTheApp();
        assertTrue(ShellTestSupport.await(() -> activity.findViewById(R.id.maintenance_snack).getVisibility() == View.VISIBLE));

        Thread.sleep(4000);
        returnToTheApp();

        assertTrue(ShellTestSupport.await(() -> activity.findViewById(R.id.maintenance_snack).getVisibility() == View.GONE));
    }

    @Test
    public void startDuringMaintenanceShowsTheSnackOnTheMainScreen() throws Exception {
        backend.startMaintenance("Back at six.", false, 3600);

        MainActivity activity = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_MAIN));

        assertTrue(ShellTestSupport.await(() -> activity.findViewById(R.id.maintenance_snack).getVisibility() == View.VISIBLE));
    }

    /** The app comes back to the foreground: the splash screen checks the maintenance state. */
    private static void returnToTheApp() {
        Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("BUNDLE_FRESH_APPSTART", false)).setup();
    }
}
