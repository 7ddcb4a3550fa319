package at.apa.pdfwlclient.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** The drawer's settings show the device and store what the user switches. */
public class SettingsTest extends ShellTestCase {

    @Test
    public void settingsShowTheDeviceAndStoreASwitch() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        // The device as the backend reports it, with the client version it registered with.
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(main);
        Executors.newSingleThreadExecutor().submit(() -> {
            Device device = db.getDeviceDao().get();
            device.setClientVersion("6701/6700");
            db.getDeviceDao().insertOrUpdate(device);
        }).get();
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_settings);
        Intent intent = ShellTestSupport.nextScreen(main);
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getSupportFragmentManager().findFragmentByTag("PreferenceFragment");

        assertEquals(ShellTestSupport.deviceId(),
                fragment.findPreference(settings.getString(R.string.prefs_category_information_deviceid)).getSummary().toString());
        SwitchPreferenceCompat screenLock = fragment.findPreference(settings.getString(R.string.prefs_category_display_lockscreen));
        assertFalse(new AppSettings(settings).isScreenLockDisabledInReader());
        screenLock.performClick();
        assertTrue(new AppSettings(settings).isScreenLockDisabledInReader());
    }
}
