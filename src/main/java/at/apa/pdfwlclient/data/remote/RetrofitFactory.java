package at.apa.pdfwlclient.data.remote;

import android.app.Application;
import android.text.TextUtils;

import app.config.AppConfig;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit of MaintenanceApiService on the emergency status URL of the stored
 * application settings, or below the backend URL while none is stored.
 */
public class RetrofitFactory {

    public Retrofit build(Application application, LocalDataSource localDataSource) {
        String url = localDataSource.getEmergencyStatusUrl();
        if (TextUtils.isEmpty(url)) {
            url = new AppConfig(application).getBackendUrl() + "maintenance/";
        }
        return ApiClient.retrofit(url, new OkHttpClient());
    }
}
