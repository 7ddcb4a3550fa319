/*
 * Checks that the app's Retrofit services turn backend refusals into RetrofitException carrying
 * the HTTP response. ApiService is built through the app's own client setup and token calls
 * through a bare client. Each call runs on the IO scheduler and blocks, and one test walks through
 * 404, 403 for the device limit, and 401.
 */
package at.apa.pdfwlclient.data.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import at.apa.pdfwlclient.data.model.api.ApiErrorResponse;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.AppConfig;
import app.config.AppSettings;
import backend.BackendServer;
import error.ErrorMessageFactory;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/**
 * The remote layer against the backend stand-in, which the test starts on a free port that the
 * app's configuration then names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteLayerTest {

    private BackendServer server;
    private Application app;
    private AppSettings settings;
    private ApiService api;
    private OAuth2TokenApiService tokens;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which server.port() then reports.
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        String backendUrl = "http://127.0.0.1:" + server.port() + "/";
        settings = new AppSettings(app);
        AppConfig config = new AppConfig(app) {
            @Override
            public String getBackendUrl() {
                return backendUrl;
            }
        };
        api = new ApiClient().build(app, settings, config).create(ApiService.class);
        tokens = ApiClient.retrofit(backendUrl, new OkHttpClient()).create(OAuth2TokenApiService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T io(Single<T> single) {
        // Moves the call off the test's thread and waits; a failure is rethrown to the caller.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    private void register() {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setDeviceType("AndroidNormal");
        // The returned auth token is stored in the same settings the ApiService client was built
        // with; a second registration replaces it.
        settings.setBackendAuthToken(io(api.registerDevice(request)).getAuthToken());
    }

    private static RetrofitException failure(Single<?> single) {
        try {
            io(single);
        } catch (RetrofitException e) {
            return e;
        }
        throw new AssertionError("no RetrofitException");
    }

    @Test
    public void backendErrorsReachTheCallersAsRetrofitExceptions() throws Exception {
        register();
        // Without a bearer, issue 9999 is answered with 404.
        assertEquals(404, failure(api.getIssueDetails(null, "9999")).getResponse().code());

        String bearer = "Bearer " + io(tokens.login("password", "city@example.org", "city-pass")).getAccessToken();
        io(api.getIssueDetails(bearer, "1003"));
        // Registering again after the bearer has worked puts the subscription on another device;
        // the same call then gets 403 with error forbidden_devicelimit, which ErrorMessageFactory
        // turns into the user message.
        register();
        RetrofitException forbidden = failure(api.getIssueDetails(bearer, "1003"));
        assertEquals(403, forbidden.getResponse().code());
        assertEquals("forbidden_devicelimit", forbidden.errorBodyAs(ApiErrorResponse.class).getError());
        assertEquals("Your subscription is used on too many devices.",
                new ErrorMessageFactory(app).parseError(failure(api.getIssueDetails(bearer, "1003"))));
        assertEquals(401, failure(api.getIssueDetails("Bearer expired", "1003")).getResponse().code());
    }
}
