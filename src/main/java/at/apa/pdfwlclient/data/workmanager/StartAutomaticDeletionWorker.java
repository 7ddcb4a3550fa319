/*
 * Every six hours, trims the stored issues down to the number allowed in AppSettings. doWork
 * counts the issues and asks the DAO for the ids of the surplus. It then takes out the issue that
 * is currently open and hands whatever is left to the API's deletion call.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.APAWlApp;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.config.AppSettings;

import app.dradavo.ApiService2;
import timber.log.Timber;

/**
 * Worker that periodically starts the automatic deletion of issues.
 */
public class StartAutomaticDeletionWorker extends Worker {

    @Inject
    AppSettings settings;

    @Inject
    ApiService2 api;

    public StartAutomaticDeletionWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Create periodic WorkRequest
     */
    public static PeriodicWorkRequest createPeriodicRequest() {
        // The first run waits five minutes, and the job then repeats roughly every six hours with
        // no constraints.
        return new PeriodicWorkRequest.Builder(StartAutomaticDeletionWorker.class,
                6, TimeUnit.HOURS)
                .addTag("StartAutomaticDeletionWorker")
                .setConstraints(Constraints.NONE)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Returns the surplus ids. For example, a count of 12 with a setting of 10 gives cleanCount 2
     * and asks the DAO for 2 ids, while a count of 8 gives an empty list.
     */
    private SingleSource getIssuesToDelete(Long count) throws Exception {
        int maxCnt = this.settings.getAutomaticDeletionNumber();

        int cleanCount = (int) (count - maxCnt);
        if (cleanCount > 0) {
            return this.api
                    .getIssueDao()
                    .getIssueIdsForDeletion(cleanCount);
        } else {
            // all fit in buffer
            return Single.just(Collections.emptyList());
        }
    }

    /**
     * The cast is needed because getIssuesToDelete returns a raw SingleSource.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Result doWork() {
        Timber.d("doWork()");

        // inject dependencies
        APAWlApp
                .get(getApplicationContext())
                .getAppComponent()
                .injectStartAutomaticDeletionWorker(this);

        // count issues
        List<String> result = (List<String>) this.api
                .getIssueDao()
                .countIssues()
                .flatMap(this::getIssuesToDelete)
                .blockingGet();

        // remove current open issue
        String currentOpenIssueId = this.settings.getCurrentlyOpenIssueId();
        // The open issue is removed, not replaced, so with 2 ids selected and one of them open,
        // only 1 is deleted this run.
        if (!currentOpenIssueId.isEmpty()) {
            Timber.d("Issue with id %s is currently opened. Removing from issue list for auto deletion", currentOpenIssueId);
            result.remove(this.settings.getCurrentlyOpenIssueId());
        }

        Timber.d("Trying to auto delete the following issues: %s", result);

        // No deletion call is made when nothing is left.
        if (result.size() > 0) {
            // start delete job - if there's anything left to delete
            this.api.deleteIssues(result, 0);
        }

        return Result.success();
    }
}
