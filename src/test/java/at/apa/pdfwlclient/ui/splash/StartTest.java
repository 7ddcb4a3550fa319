package at.apa.pdfwlclient.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start, as the launcher does it on a phone: the splash screen registers the device with the
 * backend stand-in, the first run shows the onboarding, and the main screen's shelf shows the
 * stand-in's issues. Prints what the main screen shows; the README's start command runs this.
 * Back in the foreground after a long absence, the app runs the splash screen again.
 */
public class StartTest extends ShellTestCase {

    @Test
    public void launcherOpensTheShelfWithTheBackendsIssues() throws Exception {
        // Robolectric's device: an emulator without Play services (the splash skips that check
        // there), with its storage mounted.
        ShadowBuild.setModel("sdk_gphone64");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        Intent onboarding = ShellTestSupport.nextScreen(splash);
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertTrue(new app.config.AppSettings(splash).getBackendAuthToken().length() > 0);
        OnboardingActivity pages = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        pages.findViewById(R.id.onboarding_later).performClick();

        Intent main = ShellTestSupport.nextScreen(pages);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        assertTrue(ShellTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && !names(rows).isEmpty()));

        StringBuilder shown = new StringBuilder("Main screen: ").append(activity.getTitle()).append("\nTabs:");
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            shown.append(' ').append(tabs.getItem(i).getTitle()).append(tabs.getItem(i).isChecked() ? "*" : "");
        }
        shown.append("\nShelf (").append(rows.getAdapter().getItemCount()).append(" rows): ").append(names(rows));
        System.out.println(shown);
        assertFalse(names(rows).isEmpty());
    }

    @Test
    public void aSecondNetworkStateDuringTheStartOpensTheNextScreenOnce() throws Exception {
        ShadowBuild.setModel("sdk_gphone64");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onNetworkStateChanged(true, true);

        assertEquals(OnboardingActivity.class.getName(), ShellTestSupport.nextScreen(splash).getComponent().getClassName());
        ShellTestSupport.settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void returnAfterALongAbsenceRunsTheSplashScreenAgain() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();

        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnStop(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        instrumentation.callActivityOnRestart(main);
        // The screen subscribes to the message bus on an io thread: here at once, before the main
        // screen's presenter takes (and resets) the message on the main thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        instrumentation.callActivityOnStart(main);
        RxJavaPlugins.setIoSchedulerHandler(null);

        Intent splash = ShellTestSupport.nextScreen(main);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(splash.getBooleanExtra("BUNDLE_FRESH_APPSTART", true));
    }

    /** The issue names the shelf's rows show on screen. */
    private static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        if (view.getId() == R.id.textview_issuename) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(names(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }
}
