/*
 * Wraps one current-location request to the network provider in an RxJava Single, which yields the
 * latitude and longitude or an error.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import javax.inject.Inject;

import geo.Coordinates;
import io.reactivex.Single;

/** The device's current location from the network location provider (needs the permission). */
public class LocationProvider {

    private final Context context;

    @Inject
    public LocationProvider(Context context) {
        this.context = context;
    }

    /** Fails when the location cannot be had (no permission, location off). */
    @SuppressLint("MissingPermission")
    public Single<Coordinates> getCurrentLocation() {
        // The null argument is the cancellation signal. The main executor makes the callback, and
        // so the emitter calls, run on the main thread.
        return Single.create(emitter -> LocationManagerCompat.getCurrentLocation(context.getSystemService(LocationManager.class),
                LocationManager.NETWORK_PROVIDER, null, ContextCompat.getMainExecutor(context), location -> {
                    // A null location means none could be determined, and it is turned into an
                    // error rather than a value.
                    if (location != null) {
                        emitter.onSuccess(new Coordinates(location.getLatitude(), location.getLongitude()));
                    } else {
                        emitter.onError(new IllegalStateException("no location"));
                    }
                }));
    }
}
