package at.apa.pdfwlclient.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.concurrent.Executors;

import app.config.AppConfig;
import app.config.AppSettings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/**
 * Opens the main screen as the splash screen leaves it, and waits for the work the screens hand to
 * Rx's io threads and to animations.
 */
public final class ShellTestSupport {

    private static String deviceId;

    private ShellTestSupport() {
    }

    /** The id the backend gave the device registered by openMainScreen. */
    public static String deviceId() {
        return deviceId;
    }

    /**
     * Opens the main screen as the splash screen leaves it: the device registered (stored) and the
     * features fetched, online.
     */
    public static MainActivity openMainScreen() throws Exception {
        return openMainScreen(null);
    }

    /**
     * Opens the main screen as above, with the given app link.
     */
    public static MainActivity openMainScreen(String deepLink) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(context);
        JsonObject registration = Executors.newSingleThreadExecutor().submit(ShellTestSupport::registerDevice).get();
        new AppSettings(context).setBackendAuthToken(registration.get("authToken").getAsString());
        new AppSettings(context).setDeviceId(registration.get("deviceId").getAsString());
        Device device = new Device();
        device.setId(registration.get("deviceId").getAsString());
        deviceId = device.getId();
        ApplicationFeatures features = new ApplicationFeatures();
        features.setPowerSearchEnabled(true);
        features.setNativeIAPEnabled(false);
        features.setVoucherEnabled(false);
        Executors.newSingleThreadExecutor().submit(() -> {
            db.getDeviceDao().insertOrUpdate(device);
            db.getApplicationFeaturesDao().insertOrUpdate(features);
            db.getApplicationSettingsDao().insertOrUpdate(new ApplicationSettings());
        }).get();
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(context, true, true, false, deepLink, null)).setup().get();
    }

    /**
     * Registers a device with the backend stand-in, as the splash screen does.
     */
    private static JsonObject registerDevice() throws Exception {
        Request request = new Request.Builder().url(new AppConfig(RuntimeEnvironment.getApplication()).getBackendUrl() + "api/devices")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"deviceType\":\"AndroidNormal\"}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Picks a drawer item as the user does: the action runs once the drawer has closed.
     */
    public static void chooseDrawerItem(MainActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /**
     * The next screen of this app the activity started (the system's permission dialog is passed
     * over), or null.
     */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            next[0] = intent != null && intent.getComponent() != null ? intent : null;
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * The next intent with the given action the activity started, or null.
     */
    public static Intent nextIntent(Activity activity, String action) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            next[0] = intent != null && action.equals(intent.getAction()) ? intent : null;
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Runs the main looper for about two seconds while background work goes on, for checks that
     * something did not happen.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The first view of the given type in the tree.
     */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Starts the app at the splash screen with the given intent, as on a later start (onboarding
     * done, this version seen) on an emulator (no Play services to check), and opens the main
     * screen the splash screen hands on to.
     */
    public static MainActivity startAtSplashScreen(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        AppSettings settings = new AppSettings(context);
        settings.setOnboardingFinished(true);
        settings.setClientLastVersion(new AppConfig(context).getAppVersion());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent.setClass(context, SplashActivity.class)).setup().get();
        return Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup().get();
    }

    /**
     * The issue sheet the fragment shows, once its title starts with the given text, or null.
     */
    public static IssueBottomSheetFragment issueSheet(Fragment host, String title) throws InterruptedException {
        IssueBottomSheetFragment[] sheet = new IssueBottomSheetFragment[1];
        return await(() -> (sheet[0] = (IssueBottomSheetFragment) host.getChildFragmentManager()
                .findFragmentByTag(IssueBottomSheetFragment.DIALOG_FLAG)) != null && sheet[0].getDialog() != null
                && ((TextView) sheet[0].getDialog().findViewById(R.id.issue_bottomsheet_title)).getText().toString().startsWith(title))
                ? sheet[0] : null;
    }

    /**
     * The showing dialog with the given message, once there is one, or null. Others, such as the
     * update notice of a start, may show after it.
     */
    public static Dialog shownDialog(String message) throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        return await(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && dialog.findViewById(android.R.id.message) instanceof TextView
                && message.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString())).findFirst().orElse(null)) != null)
                ? shown[0] : null;
    }

    /**
     * Puts the device on Wi-Fi (work that needs an unmetered network runs).
     */
    public static void onWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Logs the subscriber in at the backend and keeps the session as the app does; returns the
     * access token.
     */
    public static String logIn(String user, String password) throws Exception {
        String backend = new AppConfig(RuntimeEnvironment.getApplication()).getBackendUrl();
        String token = Executors.newSingleThreadExecutor().submit(() -> JsonParser.parseString(new OkHttpClient().newCall(
                new Request.Builder().url(backend + "oauth/token").post(new FormBody.Builder().add("grant_type", "password")
                        .add("username", user).add("password", password).build()).build()).execute().body().string())
                .getAsJsonObject().get("access_token").getAsString()).get();
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setOauth2AccessToken(token);
        settings.setOauth2AccessTokenExpirationDateInMillis(System.currentTimeMillis() + 3600000);
        return token;
    }
}
