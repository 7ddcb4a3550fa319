package at.apa.pdfwlclient.data.remote;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The backend's maintenance status, served below the emergency status URL of the application
 * settings.
 */
public interface MaintenanceApiService {

    @GET("status")
    Single<Status> getStatus();

    class Status {

        private boolean maintenance;
        private String message;
        private boolean blocking;

        public boolean isMaintenance() {
            return maintenance;
        }

        public String getMessage() {
            return message;
        }

        public boolean isBlocking() {
            return blocking;
        }
    }
}
