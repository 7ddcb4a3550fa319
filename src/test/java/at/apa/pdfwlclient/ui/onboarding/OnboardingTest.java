package at.apa.pdfwlclient.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppSettings;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/** Onboarding on a first start: the abo-code page lists the vouchers; "later" leads to the main screen. */
public class OnboardingTest extends ShellTestCase {

    @Test
    public void firstStartRunsOnboardingThenTheMainScreen() throws Exception {
        // An emulator (no Play services check) with its storage mounted; the network comes up
        // once the backend runs.
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        Intent intent = ShellTestSupport.nextScreen(splash);
        assertEquals(OnboardingActivity.class.getName(), intent.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();

        RecyclerView vouchers = onboarding.findViewById(R.id.abocode_recyclerview);
        assertTrue(ShellTestSupport.await(() -> vouchers.getChildCount() == 2));
        assertEquals("WELCOME28", ((TextView) vouchers.getChildAt(0).findViewById(R.id.tv_abocode_code)).getText().toString());

        onboarding.findViewById(R.id.onboarding_later).performClick();

        assertTrue(new AppSettings(onboarding).isOnboardingFinished());
        assertEquals(MainActivity.class.getName(), ShellTestSupport.nextScreen(onboarding).getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }
}
