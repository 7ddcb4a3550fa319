/*
 * Sends the user's consent choice for one named permission to the server as a WorkManager job.
 * schedule builds the request and tags it per permission through buildTag. doWork injects the API,
 * rebuilds a DsgvoPermission from the input data and blocks until the post call returns. A missing
 * permission or too many attempts fails permanently, while a server error asks WorkManager to
 * retry.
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
import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.dradavo.ApiService2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class PostDsgvoPermissionWorker extends Worker {

    @Inject
    ApiService2 api;

    public PostDsgvoPermissionWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Runs only with a connected network, and linear backoff adds one second of delay per retry.
     * For example, permission "push" is tagged "PostDsgvoPermissionWorker_push".
     */
    public static WorkRequest schedule(String permission, boolean isGranted) {
        String tag = buildTag(permission);
        Timber.d("STATISTIC -> PostDsgvoPermissionWorker scheduleJob=" + tag + " (isGranted=" + isGranted + ")");

        Data data = new Data.Builder()
                .putString("permission", permission)
                .putBoolean("isgranted", isGranted)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(PostDsgvoPermissionWorker.class)
                .addTag(tag)
                .setConstraints(constraints)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the same string that schedule attaches, so other code can find or cancel the job for
     * one permission.
     */
    public static String buildTag(String permission) {
        return "PostDsgvoPermissionWorker_" + permission;
    }

    @NonNull
    @Override
    public Result doWork() {
        Timber.d("STATISTIC -> PostDsgvoPermissionWorker doWork");

        // inject dependencies
        APAWlApp
                .get(getApplicationContext())
                .getAppComponent()
                .injectPostDsgvoPermissionWorker(this);

        // extract parameters
        String permission = getInputData().getString("permission");
        if (TextUtils.isEmpty(permission)) {
            Timber.w("STATISTIC -> Permission name is not set");
            return Result.failure();
        }

        // Defaults to false when the key is absent.
        boolean isgranted = getInputData().getBoolean("isgranted", false);

        DsgvoPermission dsgvoPermission = new DsgvoPermission();
        dsgvoPermission.setPermission(permission);
        dsgvoPermission.setGranted(isgranted);

        Timber.d("STATISTIC -> PostDsgvoPermissionWorker onRunJob dsgvoPermission=%s", dsgvoPermission);

        // stop if we're having too many failures
        int MAXIMUM_RETRiES = 75;
        // This is checked after parsing, so bad input fails at once; the 76th run (attempt count
        // 75) gives up.
        if (getRunAttemptCount() >= MAXIMUM_RETRiES) {
            Timber.w("STATISTIC -> PostDsgvoPermissionWorker too many failures, aborting");
            return Result.failure();
        }

        boolean[] errorOccured = {false};

        // blockingGet holds the worker thread until the call ends. A null result counts as success
        // and any Throwable as a failure.
        Throwable te = this.api
                .postDsgvoPermission(dsgvoPermission)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .blockingGet();

        if (te != null) {
            errorOccured[0] = true;

            String errorMessage = "STATISTIC -> Error while sending permission to server: ";

            // Only Retrofit errors get a parsed server message appended; other throwables log the
            // prefix alone.
            if (te instanceof RetrofitException) {
                RetrofitException re = (RetrofitException) te;

                errorMessage += this.api.getErrorParser().parseError(re);
            }

            Timber.e(errorMessage);
        }

        // retry lets WorkManager run the job again after the backoff delay, up to the attempt
        // limit above.
        if (errorOccured[0]) {
            // errors have occured, retry later
            return Result.retry();
        } else {
            // success!
            return Result.success();
        }
    }
}
