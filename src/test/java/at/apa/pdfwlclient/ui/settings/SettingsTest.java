package at.apa.pdfwlclient.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import app.config.AppSettings;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.api.Device;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The drawer's settings show the device, store what the user switches and open the privacy page;
 * bookmark sync and restoring purchases are offered only to a logged-in user and a store with a
 * purchase.
 */
public class SettingsTest extends ShellTestCase {

    @Test
    public void settingsShowTheDeviceAndStoreASwitch() throws Exception {
        PreferenceActivity settings = openSettings(ShellTestSupport.openMainScreen());
        PreferenceFragment fragment = fragment(settings);

        assertEquals(ShellTestSupport.deviceId(),
                fragment.findPreference(settings.getString(R.string.prefs_category_information_deviceid)).getSummary().toString());
        SwitchPreferenceCompat screenLock = fragment.findPreference(settings.getString(R.string.prefs_category_display_lockscreen));
        assertFalse(new AppSettings(settings).isScreenLockDisabledInReader());
        screenLock.performClick();
        assertTrue(new AppSettings(settings).isScreenLockDisabledInReader());

        preference(settings, R.string.prefs_category_privacy_info).performClick();
        assertEquals(settings.getString(R.string.privacy_url), ShellTestSupport.nextScreen(settings).getStringExtra("WEBVIEWURL"));
    }

    @Test
    public void bookmarkSyncNeedsALoginAndRestoreAPurchase() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        PreferenceActivity loggedOut = openSettings(main);
        assertFalse(preference(loggedOut, R.string.prefs_category_subscription_bookmarksync_explanation).isEnabled());
        assertFalse(preference(loggedOut, R.string.prefs_category_subscription_renew).isEnabled());

        new AppSettings(main).setSettingsAboNumber("470011");
        fragment(loggedOut).mBillingManager.setPurchased("abo_month");
        PreferenceActivity loggedIn = openSettings(main);
        assertTrue(preference(loggedIn, R.string.prefs_category_subscription_bookmarksync_explanation).isEnabled());
        assertTrue(ShellTestSupport.await(() -> preference(loggedIn, R.string.prefs_category_subscription_renew).isEnabled()));
    }

    private static Preference preference(PreferenceActivity settings, int key) {
        return fragment(settings).findPreference(settings.getString(key));
    }

    private static PreferenceFragment fragment(PreferenceActivity settings) {
        return (PreferenceFragment) settings.getSupportFragmentManager().findFragmentByTag("PreferenceFragment");
    }

    /** The drawer's settings, for the device as the backend reports it (with the client version it registered with). */
    private static PreferenceActivity openSettings(MainActivity main) throws Exception {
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
