package at.apa.pdfwlclient.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppSettings;

import at.apa.pdfwlclient.data.model.DeepLink;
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

/**
 * Onboarding on a first start by an app link: the abo-code page lists the backend's vouchers; a
 * redeemed code ends onboarding, and the main screen follows with the link.
 */
public class OnboardingTest extends ShellTestCase {

    @Test
    public void codeRedeemedOnTheFirstStartLeadsToTheMainScreenWithTheLink() throws Exception {
        // An emulator (no Play services check) with its storage mounted; the network comes up
        // once the backend runs.
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(connectivity.getActiveNetwork()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vrmepaper://openIssue?issueId=2001"))).setup().get();
        Intent intent = ShellTestSupport.nextScreen(splash);
        assertEquals(OnboardingActivity.class.getName(), intent.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        RecyclerView vouchers = onboarding.findViewById(R.id.abocode_recyclerview);
        assertTrue(ShellTestSupport.await(() -> vouchers.getChildCount() == 2));
        assertEquals("WELCOME28", ((TextView) vouchers.getChildAt(0).findViewById(R.id.tv_abocode_code)).getText().toString());

        ((EditText) onboarding.findViewById(R.id.abocode)).setText("WELCOME28");
        onboarding.findViewById(R.id.abocode_next).performClick();

        Intent main = ShellTestSupport.nextScreen(onboarding);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2001", ((DeepLink) main.getSerializableExtra(MainActivity.BUNDLE_DEEPLINK)).getIssueId());
        assertTrue(new AppSettings(onboarding).isOnboardingFinished());
    }
}
