package network;

import android.app.Application;

import app.config.AppConfig;
import at.apa.pdfwlclient.data.remote.ApiClient;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit of OAuth2TokenApiService on the backend URL, with no device token: the
 * token service knows users, not devices.
 */
public class OAuthRetrofit {

    public Retrofit build(Application application) {
        return ApiClient.retrofit(new AppConfig(application).getBackendUrl(), new OkHttpClient());
    }
}
