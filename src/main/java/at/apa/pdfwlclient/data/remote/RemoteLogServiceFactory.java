package at.apa.pdfwlclient.data.remote;

import android.app.Application;
import android.text.TextUtils;

import app.config.AppConfig;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.model.api.Device;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit of RemoteLogApiService on the backend URL; each log line names the
 * registered device (header X-Device-Id) once one is stored.
 */
public class RemoteLogServiceFactory {

    public Retrofit build(Application application, LocalDataSource localDataSource) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Device device = localDataSource.getDevice();
                    if (device == null || TextUtils.isEmpty(device.getId())) {
                        return chain.proceed(chain.request());
                    }
                    return chain.proceed(chain.request().newBuilder().header("X-Device-Id", device.getId()).build());
                })
                .build();
        return ApiClient.retrofit(new AppConfig(application).getBackendUrl(), client);
    }
}
