/*
 * Waits, as a WorkManager job, for one issue to finish downloading, then shows its push
 * notification. doWork rebuilds a Push from the input data that createRequest packed and asks the
 * issue downloader to open the issue. It then blocks on the progress bus until
 * checkDownloadProgress accepts an event. An invalid subscription reaches handleInvalidAbo, which
 * cancels every job with this tag; onStopped then interrupts the blocked thread, whose reference
 * doWork shares under the worker's own lock.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.gcm.PushNotificationHelper;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import bus.RxProgressBus;

import app.dradavo.DradaVoManager;

import kotlin.Unit;
import timber.log.Timber;

public class BackgroundPushWorker extends Worker {

    @Inject
    DradaVoManager issueDownloader;

    @Inject
    IssueModelDatabaseHelper issueModelDatabaseHelper;

    @Inject
    PushNotificationHelper pushNotifier;

    @Inject
    RxProgressBus progressBus;

    /**
     * Holds the thread blocked in doWork's wait, or null outside it; it is read and written only
     * while holding this worker's lock.
     */
    private Thread workThread;

    public BackgroundPushWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Builds a one-time job that runs only on an unmetered network. With linear backoff each retry
     * waits 30 seconds longer than the last, giving about 30, 60 and 90 seconds.
     */
    public static WorkRequest createRequest(String pushMessage, String issueId, String pushType, String pushImage, int notificationManagerId) {
        Data data = new Data.Builder()
                .putString("issueId", issueId)
                .putString("pushMessage", pushMessage)
                .putString("pushType", pushType)
                .putString("pushImage", pushImage)
                .putInt("notificationManagerId", notificationManagerId)
                .build();

        // run unmetered
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build();

        return new OneTimeWorkRequest.Builder(BackgroundPushWorker.class)
                .addTag("BackgroundPushWorker")
                .setConstraints(constraints)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Passed to openIssueWithParameters as a callback, and its arguments are ignored. Cancelling
     * by tag also stops this running job, which triggers onStopped.
     */
    private Unit handleInvalidAbo(String kioskess, String username, String subShort, String subSpan,
                                  String entitlements, String externId, String extra, String issue) {
        Timber.d("handleInvalidAboException doWork : cancel!");
        WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("BackgroundPushWorker");
        return Unit.INSTANCE;
    }

    /**
     * Returns true only when this issue is on the bus at 100 percent or more, after the
     * notification is shown. An absent issue or a lower percentage gives false.
     * A stopped run gives true, with no notification.
     */
    private boolean checkDownloadProgress(String issueId, Push push, RxProgressBus.ProgressEvent progressEvent) throws Exception {
        // the work was cancelled (handleInvalidAbo): stop waiting
        if (isStopped()) {
            return true;
        }
        if (progressEvent.getProgressMap().containsKey(issueId)) {
            RxProgressBus.Progress progress = progressEvent.getProgressMap().get(issueId);
            // download is in progress
            Timber.v("RxProgressBus value: %s", progress.percent);

            // A value of 99.5 fails this test, so the filter drops the event and the wait goes on.
            if (progress.percent >= 100d) {
                // already finished
                sendDownloadFinishedMessage(push);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // The lock keeps this from interrupting a thread that doWork has already left the wait on;
        // the interrupt makes blockingFirst in doWork throw.
        synchronized (this) {
            if (workThread != null) {
                workThread.interrupt();
            }
        }
    }

    private void sendDownloadFinishedMessage(Push push) {
        // show notification
        Timber.d("sendDownloadFinishedMessage");
        this.pushNotifier.showPush(getApplicationContext(), push);
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Result doWork() {
        Timber.d("BackgroundPushWorker doWork");

        // Injection must come first, because every field used below is null until then.
        APAWlApp.get(getApplicationContext())
                .getAppComponent().injectBackgroundPushWorker(this);

        String issueId = getInputData().getString("issueId");
        String message = getInputData().getString("pushMessage");
        String type = getInputData().getString("pushType");
        String image = getInputData().getString("pushImage");
        // -1 is stored when no id was passed.
        int managerId = getInputData().getInt("notificationManagerId", -1);


        // The image is optional, but a missing id, message or type fails the job permanently, with
        // no retry.
        if (TextUtils.isEmpty(issueId)
                || TextUtils.isEmpty(message)
                || TextUtils.isEmpty(type)) {
            return Result.failure();
        }

        // create push object
        Push md = new Push();
        md.setMessage(message);
        // The push type is always the background constant; the input type only takes part in the
        // emptiness check.
        md.setPushType("PUSHTYPE_BACKGROUNDPUSH");
        md.setIssueId(issueId);
        md.setImage(image);
        md.setNotificationManagerId(managerId);

        Timber.d("BackgroundPushWorker push: = %s", md);

        // check if issue is already downloaded
        if (this.issueModelDatabaseHelper.isIssueDownloaded(issueId)) {
            Timber.w("BackgroundPushWorker Issue already downloaded, stop");
            return Result.success();
        }

        // stop if we're having too many failures
        int MAXIMUM_RETRiES = 75;
        // The attempt count starts at 0 and grows by one per retry, so the 76th run stops here. It
        // ends as success, so no further retries follow.
        if (getRunAttemptCount() >= MAXIMUM_RETRiES) {
            Timber.w("BackgroundPushWorker too many failures, aborting");
            return Result.success();
        }

        // open the issue; an invalid subscription cancels all background push work
        this.issueDownloader.openIssueWithParameters(
                null,
                issueId,
                null,
                null,
                null,
                this::handleInvalidAbo
        );

        // check progress and see if it's finished downloading
        synchronized (this) {
            // The thread is published before the stop check, so any cancellation that arrives from
            // now on can interrupt the wait.
            workThread = Thread.currentThread();
        }
        try {
            // Skips the wait if the job was stopped while the issue was being opened.
            if (!isStopped()) {
                // Blocks this thread until the first bus event for which checkDownloadProgress
                // returns true; if no such event arrives, it waits until interrupted.
                this.progressBus
                        .toObservable()
                        .filter((progressEvent) -> checkDownloadProgress(issueId, md, progressEvent))
                        .blockingFirst();
            }
        } catch (RuntimeException e) {
            if (!isStopped()) {
                throw e;
            }
            Timber.d("BackgroundPushWorker stopped while waiting");
            return Result.retry();
        } finally {
            synchronized (this) {
                workThread = null;
                // Clears any interrupt still pending from onStopped, so it does not carry over to
                // the next task on this pooled thread. It runs under the lock so that onStopped
                // cannot set a new interrupt afterwards.
                Thread.interrupted();
            }
        }

        Timber.d("BackgroundPushWorker done!");
        return Result.success();
    }
}
