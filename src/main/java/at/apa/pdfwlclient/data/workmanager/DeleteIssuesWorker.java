/*
 * Deletes a batch of issues as a WorkManager job. createRequest stores the ids as a string array.
 * doWork streams them through an RxJava Flowable that loads each issue with only its keys, removes
 * its database row and files inside one Room transaction, and logs its id, blocking until the
 * stream ends.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.util.FileUtil;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.dradavo.ApiService2;

import repository.IssueRepository;
import timber.log.Timber;

/**
 * Worker for deleting multiple issues.
 */

public class DeleteIssuesWorker extends Worker {

    @Inject
    IssueRepository issueRepository;

    @Inject
    ApiService2 issueApi;

    @Inject
    FileUtil fileStorage;

    public DeleteIssuesWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * No constraints are set, and with linear backoff the retry delay grows by one second per
     * attempt.
     */
    public static WorkRequest createRequest(List<String> issueIds) {

        Data data = new Data.Builder()
                .putStringArray("issueIdList", issueIds.toArray(new String[]{}))
                .build();

        return new OneTimeWorkRequest.Builder(DeleteIssuesWorker.class)
                .addTag("DeleteIssuesWorker")
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS)
                .build();
    }

    private Flowable<Issue> getIssueModelOnlyWithKeys(String issueId) throws Exception {
        Timber.d("deleteIssues: getIssueModelOnlyWithKeys %s", issueId);
        // Loads only the key columns; deleteIssue reads nothing from the issue but its id.
        return this.issueApi
                .getIssueDao()
                .loadIssueWithKeysOnly(issueId)
                .toFlowable();
    }

    /**
     * Runs inside the Room transaction, so if deleteIssueFiles throws, the database delete is
     * rolled back, but files already removed stay removed.
     */
    private void deleteIssue(Issue issue) {
        Timber.d("deleteIssues: delete From db %s", issue.getId());
        this.issueRepository.delete(issue);

        Timber.d("deleteIssues: deleteFromFileSystem %s", issue.getId());
        this.fileStorage.deleteIssueFiles(issue.getId());
    }

    private Flowable<String> deleteIssueInTransaction(Issue issue) throws Exception {
        // runInTransaction runs the block synchronously on this thread, so the id is emitted only
        // after the transaction has finished.
        MpsRoomDb
                .Companion
                .getInstance(getApplicationContext())
                .runInTransaction(
                        () -> deleteIssue(issue)
                );

        return Flowable.just(issue.getId());
    }

    private static void onIssueDeleted(String issueId) throws Exception {
        Timber.d("deleteIssues: finished %s", issueId);
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Result doWork() {
        Timber.d("DeleteIssuesWorker doWork");

        String[] issueIds = getInputData().getStringArray("issueIdList");
        // A missing array becomes an empty list, so the stream completes at once and the job
        // succeeds.
        List<String> issueIdList = Arrays.asList(issueIds == null ? new String[0] : issueIds);

        // stop if we're having too many failures
        int MAXIMUM_RETRiES = 75;
        // This is checked before injection; the 76th run (attempt count 75) fails permanently
        // instead of retrying.
        if (getRunAttemptCount() >= MAXIMUM_RETRiES) {
            Timber.w("Too many failures, aborting");
            return Result.failure();
        }

        APAWlApp
                .get(getApplicationContext())
                .getAppComponent()
                .injectDeleteIssuesWorker(this);

        // blockingSubscribe holds the worker thread here until the stream terminates, and the job
        // then reports success.
        Flowable
                // parameter -> List<String>
                .fromIterable(issueIdList)

                // get issue and only keys from database (id)
                .flatMap(this::getIssueModelOnlyWithKeys)

                // delete from database and file system within a transaction
                .flatMap(this::deleteIssueInTransaction)

                .doOnNext(DeleteIssuesWorker::onIssueDeleted)

                // start execution
                .blockingSubscribe();

        Timber.d("Done issueIds=%s", issueIdList);

        return Result.success();
    }
}
