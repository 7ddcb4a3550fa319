/*
 * Reports one statistics event for an issue to the server as a WorkManager job. schedule tags each
 * request by issue and event type. doWork injects the API, checks and rebuilds a StatsEvent from
 * the input data, and blocks until the post call returns. Missing input or too many attempts fails
 * permanently, a server error asks for a retry, and anything else succeeds.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.dradavo.ApiService2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class StatsEventWorker extends Worker {

    @Inject
    ApiService2 api;

    public StatsEventWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Runs only with a connected network, and linear backoff adds 30 seconds of delay per retry.
     */
    public static WorkRequest schedule(String eventType, String issueId) {

        String tag = buildTag(eventType, issueId);
        Timber.d("StatsEventWorker - scheduleJob=%s", tag);

        Data data = new Data.Builder()
                .putString("eventType", eventType)
                .putString("issueId", issueId)
                .build();

        // only schedule with active internet connection
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(StatsEventWorker.class)
                .addTag(tag)
                .setConstraints(constraints)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The issue id comes before the event type: issue "42" with event "open" gives
     * "StatsEventWorker_42_open".
     */
    public static String buildTag(String eventType, String issueId) {
        return "StatsEventWorker_" + issueId + "_" + eventType;
    }

    @NonNull
    @Override
    public Result doWork() {

        // Injection runs before the input check, so even a job with bad input builds its
        // dependencies.
        APAWlApp
                .get(getApplicationContext())
                .getAppComponent()
                .injectStatsEventWorker(this);

        String eventType = getInputData().getString("eventType");
        String issueId = getInputData().getString("issueId");

        Timber.d("StatsEventWorker doWork with event type = %s, issue id = %s", eventType, issueId);

        // Both values are required, and missing either ends the job without a retry.
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(eventType)) {
            // parameters not set
            return Result.failure();
        }

        StatsEvent statsEvent = new StatsEvent();
        statsEvent.setEventType(eventType);
        statsEvent.setIssueId(issueId);

        Timber.d("StatsEventWorker doWork StatsEvent=%s", statsEvent);

        // stop if we're having too many failures
        int MAXIMUM_RETRiES = 75;
        // The 76th run (attempt count 75) gives up for good.
        if (getRunAttemptCount() >= MAXIMUM_RETRiES) {
            Timber.w("StatsEventWorker too many failures, aborting");
            return Result.failure();
        }

        boolean[] errorOccured = {false};

        // Waits on the worker thread for the post. A null result means it went through, and any
        // Throwable means it failed.
        Throwable te = this.api
                .postStatsEvent(statsEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .blockingGet();

        if (te != null) {
            errorOccured[0] = true;

            String errorMessage = "Error while sending statistic to server: ";

            // Only Retrofit errors get a parsed server message; others log the prefix alone.
            if (te instanceof RetrofitException) {
                RetrofitException re = (RetrofitException) te;

                errorMessage += this.api.getErrorParser().parseError(re);
            }

            Timber.e(errorMessage);
        }

        // retry schedules another run after the backoff delay, which counts against the attempt
        // limit.
        if (errorOccured[0]) {
            // errors have occured, retry later
            return Result.retry();
        } else {
            // success!
            return Result.success();
        }
    }
}
