package at.apa.pdfwlclient.data.remote;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.config.AppConfig;
import app.config.AppSettings;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of ApiService on the backend URL of the app's configuration. Each request
 * carries the app's user agent and the device's auth token from the settings, unless it names
 * its own token.
 */
public class ApiClient {

    /**
     * The JSON the backend speaks: field names as in the models, dates as ISO 8601 with zone.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    public Retrofit build(Application application, AppSettings appSettings, AppConfig appConfig) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder().header("User-Agent", appConfig.getUserAgent());
                    String authToken = appSettings.getBackendAuthToken();
                    if (chain.request().header("X-Auth-Token") == null && !TextUtils.isEmpty(authToken)) {
                        request.header("X-Auth-Token", authToken);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return retrofit(appConfig.getBackendUrl(), client);
    }

    public static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(new RetrofitException.CallAdapterFactory())
                .build();
    }
}
