/*
 * Static setters that write DeleteIssuesWorker's three injected fields directly, for use by the
 * dependency graph.
 */
package at.apa.pdfwlclient.data.workmanager;

import at.apa.pdfwlclient.util.FileUtil;

import app.dradavo.ApiService2;

import repository.IssueRepository;

/**
 * Each setter assigns without checks, so it can also overwrite a field that is already set.
 */
public final class DeleteIssuesWorkerInjector {
    public static void injectIssueRepository(DeleteIssuesWorker worker, IssueRepository issueRepository) {
        worker.issueRepository = issueRepository;
    }

    public static void injectIssueApi(DeleteIssuesWorker worker, ApiService2 issueApi) {
        worker.issueApi = issueApi;
    }

    public static void injectFileStorage(DeleteIssuesWorker worker, FileUtil fileStorage) {
        worker.fileStorage = fileStorage;
    }
}
