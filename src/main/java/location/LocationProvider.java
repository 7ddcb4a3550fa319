package location;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import javax.inject.Inject;

import geo.Coordinates;
import io.reactivex.Single;

/** The device's current location from the fused location provider (needs the permission). */
public class LocationProvider {

    private final Context context;

    @Inject
    public LocationProvider(Context context) {
        this.context = context;
    }

    /** Fails when the location cannot be had (no permission, no services, location off). */
    @SuppressLint("MissingPermission")
    public Single<Coordinates> getCurrentLocation() {
        return Single.create(emitter -> LocationServices.getFusedLocationProviderClient(context)
                .getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null)
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        emitter.onSuccess(new Coordinates(location.getLatitude(), location.getLongitude()));
                    } else {
                        emitter.onError(new IllegalStateException("no location"));
                    }
                })
                .addOnFailureListener(emitter::onError));
    }
}
