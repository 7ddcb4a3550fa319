package download;

import android.content.Context;

import app.jobs.DownloadRequests;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download queue: requests run one after another on a background thread, in the order they
 * were enqueued.
 */
public class DownloadJob {

    private final DownloadManager downloadManager;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DownloadJob(Context context, DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void enqueue(DownloadRequests requests) {
        executor.execute(() -> downloadManager.download(requests));
    }
}
