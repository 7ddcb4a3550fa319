package location;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import geo.Coordinates;

import io.reactivex.Single;

/**
 * Reads the device's last known location from the fused location provider. The caller must hold
 * a location permission.
 */
public class LocationProvider {

    private final Context context;

    public LocationProvider(Context context) {
        this.context = context;
    }

    /**
     * Emits the last known location, or an error when the provider has none.
     */
    @SuppressLint("MissingPermission")
    public Single<Coordinates> getCurrentLocation() {
        return Single.create(emitter -> {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            client.getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            emitter.onSuccess(new Coordinates(location.getLatitude(), location.getLongitude()));
                        } else {
                            emitter.onError(new IllegalStateException("No location available"));
                        }
                    })
                    .addOnFailureListener(emitter::onError);
        });
    }
}
