package network;

import android.app.Application;

import app.config.AppConfig;
import at.apa.pdfwlclient.data.remote.ApiClient;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit that MockRetrofit wraps for MockApiService: the backend URL and the JSON of
 * ApiService.
 */
public class RetrofitClient {

    public Retrofit build(Application application) {
        return ApiClient.retrofit(new AppConfig(application).getBackendUrl(), new OkHttpClient());
    }
}
