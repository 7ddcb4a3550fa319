/*
 * Each test reaches PreferenceActivity through openSettings, which first rewrites the stored
 * Device's client version in Room and then chooses the drawer item. Preferences are looked up by
 * their string keys in the fragment tagged "PreferenceFragment". What the screens store is read
 * back through fresh AppSettings instances. The developer-mode test changes ANDROID_ID and
 * restarts the inherited backend on port 8089, so the next splash start registers the device under
 * the new udid.
 */
package at.apa.pdfwlclient.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import app.config.AppSettings;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.concurrent.Executors;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer's settings show the device and its region, store what the user switches and open the
 * privacy page; bookmark sync and restoring purchases are offered only to a logged-in user and a
 * store with a purchase, developer mode only on an admin device (as the backend's data marks its
 * udid) with the password.
 */
public class SettingsTest extends ShellTestCase {

    @Test
    public void settingsShowTheDeviceAndStoreASwitch() throws Exception {
        PreferenceActivity settings = openSettings(ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_MAIN)));

        assertEquals(new AppSettings(settings).getDeviceId(), preference(settings, R.string.prefs_category_information_deviceid).getSummary().toString());
        // The summary joins the default region's name and its shortcut.
        assertEquals("City (CE)", preference(settings, R.string.prefs_category_information_region).getSummary().toString());
        assertFalse(new AppSettings(settings).isScreenLockDisabledInReader());
        // A click toggles the switch, and the new value is in AppSettings at once, without
        // waiting.
        preference(settings, R.string.prefs_category_display_lockscreen).performClick();
        assertTrue(new AppSettings(settings).isScreenLockDisabledInReader());

        preference(settings, R.string.prefs_category_privacy_info).performClick();
        // The privacy entry opens a screen whose WEBVIEWURL extra is the privacy_url string.
        assertEquals(settings.getString(R.string.privacy_url), ShellTestSupport.nextScreen(settings).getStringExtra("WEBVIEWURL"));
    }

    @Test
    public void bookmarkSyncNeedsALoginAndRestoreAPurchase() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        PreferenceActivity loggedOut = openSettings(main);
        // Logged out and without a purchase, neither the sync entry nor the restore entry is
        // enabled.
        assertFalse(preference(loggedOut, R.string.prefs_category_subscription_bookmarksync_explanation).isEnabled());
        assertFalse(preference(loggedOut, R.string.prefs_category_subscription_renew).isEnabled());

        // A stored abo number is what makes the user count as logged in here; the purchase is
        // recorded through the first screen's billing manager, and only the second screen, opened
        // afterwards, is checked.
        new AppSettings(main).setSettingsAboNumber("470011");
        fragment(loggedOut).mBillingManager.setPurchased("abo_month");
        PreferenceActivity loggedIn = openSettings(main);
        assertTrue(preference(loggedIn, R.string.prefs_category_subscription_bookmarksync_explanation).isEnabled());
        // The restore entry is awaited, since it becomes enabled only some time after the screen
        // opens.
        assertTrue(ShellTestSupport.await(() -> preference(loggedIn, R.string.prefs_category_subscription_renew).isEnabled()));
    }

    @Test
    public void developerModeNeedsAnAdminDeviceSevenTapsAndThePassword() throws Exception {
        PreferenceActivity user = openSettings(ShellTestSupport.openMainScreen());
        Dialog before = ShadowDialog.getLatestDialog();
        tapSevenTimes(preference(user, R.string.prefs_category_information_version));
        // On an ordinary device seven taps open no dialog, so the latest dialog is still the
        // earlier one.
        assertSame(before, ShadowDialog.getLatestDialog());

        // The data set lists this device's udid as an admin's; the restarted backend no longer
        // knows the device, which registers again on the next start.
        Settings.Secure.putString(user.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b5d4a60");
        backend.stop();
        backend = BackendServer.start(8089);
        // Starting again at the splash screen registers the device anew with the restarted
        // backend.
        MainActivity main = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_MAIN));
        PreferenceActivity admin = openSettings(main);
        Preference version = preference(admin, R.string.prefs_category_information_version);
        tapSevenTimes(version);
        // A wrong password leaves developer mode off, and a new attempt needs another seven taps
        // to reopen the dialog.
        enterPassword("developer");
        assertFalse(new AppSettings(main).isDeveloperMode());
        tapSevenTimes(version);
        enterPassword("DEVELOPER_MODE_PASSWORD");
        assertTrue(new AppSettings(main).isDeveloperMode());
        // Once enabled, the developer-mode entry becomes visible on the already open screen.
        assertTrue(preference(admin, R.string.prefs_developer_mode).isVisible());
    }

    /**
     * Seven clicks are what the version entry takes before an admin device asks for the password.
     */
    private static void tapSevenTimes(Preference preference) {
        for (int i = 0; i < 7; i++) {
            preference.performClick();
        }
    }

    /**
     * Types into the latest dialog's text field, confirms, and idles the main looper so the
     * confirmation's posted work runs before the caller asserts.
     */
    private static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShellTestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Preference preference(PreferenceActivity settings, int key) {
        // Keys are string resources, resolved to the key text under which the fragment holds the
        // preference.
        return fragment(settings).findPreference(settings.getString(key));
    }

    private static PreferenceFragment fragment(PreferenceActivity settings) {
        return (PreferenceFragment) settings.getSupportFragmentManager().findFragmentByTag("PreferenceFragment");
    }

    /**
     * The drawer's settings, for the device as the backend reports it (with the client version it
     * registered with).
     */
    private static PreferenceActivity openSettings(MainActivity main) throws Exception {
        // The Room write runs on another thread and is joined with get(), so the settings screen
        // opened next already sees the changed client version.
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(main);
        Executors.newSingleThreadExecutor().submit(() -> {
            Device device = db.getDeviceDao().get();
            device.setClientVersion("6701/6700");
            db.getDeviceDao().insertOrUpdate(device);
        }).get();
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_settings);
        Intent intent = ShellTestSupport.nextScreen(main);
        return Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
    }
}
