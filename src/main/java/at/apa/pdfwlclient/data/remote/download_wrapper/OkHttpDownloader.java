/*
 * Runs an OkHttp request synchronously on the calling thread and returns the raw Response, turning
 * any IOException into DownloadFailedException.
 */
package at.apa.pdfwlclient.data.remote.download_wrapper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

public class OkHttpDownloader implements DownloadClient<Request, Response> {

    private OkHttpClient client;

    public OkHttpDownloader() {
        this.client = new OkHttpClient();
    }

    @Override
    public Response download(Request request) throws DownloadFailedException {
        Timber.d("# download() with request " + request);
        Response response;
        try {
            // execute() blocks until the response headers arrive; an HTTP error status still
            // returns normally here, and only I/O failures reach the catch.
            response = this.client.newCall(request).execute();
        } catch (IOException e) {
            // log error
            Timber.e("OkHttp url download failed. Throwing DownloadFailedException.", e);

            // throw exception
            throw new DownloadFailedException("OkHttp url download failed.", e);
        }

        return response;
    }
}
