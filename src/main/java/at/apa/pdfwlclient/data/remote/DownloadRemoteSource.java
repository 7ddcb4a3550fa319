package at.apa.pdfwlclient.data.remote;

import android.content.Context;

import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadClient;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException;
import at.apa.pdfwlclient.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.config.AppConfig;
import app.config.AppSettings;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads single files (images and the like) from a URL into a local file, asking only for a copy
 * newer than the one already there.
 */
public class DownloadRemoteSource {

    private final AppConfig appConfig;
    private final DownloadClient<Request, Response> downloadClient;

    public DownloadRemoteSource(Context context, AppSettings appSettings, AppConfig appConfig, FileUtil fileUtil,
                                DownloadClient<Request, Response> downloadClient) {
        this.appConfig = appConfig;
        this.downloadClient = downloadClient;
    }

    /**
     * Loads the URL into the target unless the server has nothing newer than lastModified (0:
     * always load). Returns the Last-Modified time of the loaded file (0 when the server sends
     * none), or -1 when the copy in target is still current.
     */
    public long download(String url, long lastModified, File target) throws IOException, DownloadFailedException {
        Request.Builder request = new Request.Builder().url(url).header("User-Agent", appConfig.getUserAgent());
        if (lastModified > 0 && target.exists()) {
            SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
            request.header("If-Modified-Since", httpDate.format(new Date(lastModified)));
        }
        try (Response response = downloadClient.download(request.build())) {
            if (response.code() == 304) {
                return -1;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            target.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            Date modified = response.headers().getDate("Last-Modified");
            return modified == null ? 0 : modified.getTime();
        }
    }
}
