package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;

import app.config.AppSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Location for local content: once the user has enabled the location settings the main screen
 * asked for, the current location is stored for the widgets that need it.
 */
public class LocationTest extends ShellTestCase {

    @Test
    public void locationEnabledByTheUserIsStoredForTheWidgets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity activity = ShellTestSupport.openMainScreen();

        // The settings dialog (request 3004) comes back with OK, then the device finds itself.
        activity.onActivityResult(3004, Activity.RESULT_OK, null);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(49.99);
        location.setLongitude(8.27);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);

        AppSettings settings = new AppSettings(app);
        assertTrue(ShellTestSupport.await(() -> settings.getLastLocationCoordinates() != null));
        assertEquals(Pair.create(49.99, 8.27), settings.getLastLocationCoordinates());
    }
}
