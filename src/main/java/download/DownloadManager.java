package download;

import android.content.Context;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.dradavo.ApiService2;
import app.jobs.DownloadRequests;
import app.tracking.StatisticManager;
import content.ContentGroup;
import content.LoadableItem;
import events.RxIssueReadableBus;
import helper.TextHelper;
import issue.IssueDownloadClient;
import issue.PageRenderer;
import timber.log.Timber;

/**
 * Runs download requests against the stored download units: loads the files not loaded yet, the
 * requested ones first, and reports the progress. When all files of an issue are loaded, the issue
 * is stored, its download unit removed, and it is posted as readable, and as updated for a reader
 * that shows it. A failing file stops the unit; a later request for the issue resumes it.
 */
public class DownloadManager {

    private final ApiService2 apiService;
    private final IssueDownloadClient issueDownloadClient;
    private final PageRenderer pageRenderer;
    private final TextHelper textHelper;
    private final RxIssueReadableBus readableBus = new RxIssueReadableBus();

    public DownloadManager(Context context, ApiService2 apiService, IssueDownloadClient issueDownloadClient,
                           LoginHelper loginHelper, PageRenderer pageRenderer, TextHelper textHelper,
                           StatisticManager statisticManager) {
        this.apiService = apiService;
        this.issueDownloadClient = issueDownloadClient;
        this.pageRenderer = pageRenderer;
        this.textHelper = textHelper;
    }

    public void download(DownloadRequests requests) {
        LocalDataSource localDataSource = apiService.getDatabaseHelper();
        for (ContentGroup group : localDataSource.getAllContentGroupsWithLoadableItemsSync()) {
            String issueId = group.getGroup().getIssueId();
            if (!issueId.equals(requests.getIssueId())) {
                continue;
            }
            List<LoadableItem> items = new ArrayList<>(group.getLoadableItems());
            items.sort((a, b) -> Boolean.compare(!requests.getIds().contains(a.getId()), !requests.getIds().contains(b.getId())));
            int loaded = 0;
            try {
                for (LoadableItem item : items) {
                    if (item.getLastModified() == null) {
                        localDataSource.updateLoadableItem(group.getGroup().getId(), item.getId(), issueDownloadClient.load(issueId, item));
                    }
                    pageRenderer.publishProgress(issueId, ++loaded, items.size());
                }
                Issue issue = issueDownloadClient.store(issueId);
                localDataSource.deleteContentGroupSync(group.getGroup().getId());
                readableBus.post(issue);
                textHelper.post(issueId);
            } catch (IOException | DownloadFailedException e) {
                Timber.e(e, "DownloadManager -> download of issue %s stopped", issueId);
            }
        }
    }
}
