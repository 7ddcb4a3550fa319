/*
 * Calls the Kotlin suspend function awaitResponse from Java inside runBlocking, passing the
 * coroutine's continuation by hand. It checks three outcomes: the ping endpoint answering OK, a
 * page that does not exist answering 404, and a closed port.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import at.apa.pdfwlclient.ui.main.ShellTestCase;

import java.io.IOException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

/**
 * Call.awaitResponse against the backend stand-in: every HTTP answer resumes the caller, only a
 * failed transport throws.
 */
public class CallAwaitTest extends ShellTestCase {

    @Test
    public void awaitResponseReturnsEveryHttpAnswerAndThrowsOnlyForTransportFailures() throws Exception {
        try (Response ok = await("http://127.0.0.1:8089/device/rest/api/ping")) {
            assertEquals("OK", ok.body().string());
        }
        // A 404 still returns normally as a Response; the HTTP status alone does not make
        // awaitResponse throw.
        try (Response missing = await("http://127.0.0.1:8089/web/nothing-here")) {
            assertEquals(404, missing.code());
        }
        try {
            // Nothing listens on port 1 at localhost, so the connection fails and awaitResponse
            // must throw IOException.
            await("http://127.0.0.1:1/");
            fail();
        } catch (IOException expected) {
        }
    }

    private static Response await(String url) throws Exception {
        // runBlocking holds the test thread until the suspend call resumes, and the cast is needed
        // because Java sees its result as Object.
        return (Response) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                CallAwaitKt.awaitResponse(new OkHttpClient().newCall(new Request.Builder().url(url).build()), continuation));
    }
}
