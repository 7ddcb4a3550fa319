/*
 * Builds a horizontal RecyclerView of issue covers, fills it from a one-page shelf request and
 * reloads it whenever the notification repository emits an event. The request is built by the
 * static latestIssues, which the pager variant also calls. It runs on the io scheduler and its
 * result lands on the main thread in the adapter. Failures are only logged, so the list keeps what
 * it showed before. Taps come back through the IssueListener methods and go to the dashboard,
 * which is looked up on each call and may be absent.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import repository.AppCheckerTracker;
import repository.NotificationRepository;

import timber.log.Timber;

import helper.ViewUtil;

/**
 * Latest-issues widget: a horizontal list of the newest issues of the shelf row named by the
 * widget's key. It reloads on the dashboard's refresh, and a tap opens the issue like on the shelf.
 */
public class WidgetViewLatestIssues extends BaseWidgetView implements IssueListener {

    /**
     * Number of issues the widget asks for.
     */
    static final int PAGE_SIZE = 10;

    /**
     * Read by setAdapter in the constructor only after the activity component's inject call, so
     * that call must stay first or the list gets whatever the field held before injection.
     */
    FixedHeightIssueAdapter issueAdapter;
    AppConfig appConfig;
    ApiService2 apiService;
    AppSettings appSettings;
    AppCheckerTracker appCheckerTracker;
    NotificationRepository notificationRepository;
    StatisticManager statisticManager;
    ViewUtil viewUtil;

    public WidgetViewLatestIssues(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ((BaseActivity) context).getActivityComponent().inject(this);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(issueAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onShowWidget() {
        loadIssues();
        // Each event of the repository, whatever its content, triggers a full reload; the
        // subscription goes into disposables together with the loads.
        disposables.add(notificationRepository.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadIssues(), e -> Timber.e(e, "refresh events failed")));
    }

    private void loadIssues() {
        // The listener passed to the adapter is this widget, so taps on covers land in
        // onIssueSelected.
        disposables.add(latestIssues(apiService, widget.getKey(), PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> issueAdapter.setData(this, response.getIssueResponse()),
                        e -> Timber.e(e, "loading latest issues of %s failed", widget.getKey())));
    }

    /**
     * The first page (of the given size) of issues of the shelf row with the given id, with their
     * sub-issues.
     */
    public static Single<ShelfIssuesResponse> latestIssues(ApiService2 apiService, String rowConfigId, int pageSize) {
        ShelfIssuesRequestCriteria criteria = new ShelfIssuesRequestCriteria();
        criteria.setMultishelfRowConfigId(rowConfigId);
        criteria.setIncludeSubIssues(true);
        ShelfIssuesRequest request = new ShelfIssuesRequest();
        // Page 0 with the given size; with PAGE_SIZE 10 this asks for the first ten issues of the
        // row.
        request.setPage(0);
        request.setSize(pageSize);
        request.setCriteria(criteria);
        return apiService.getShelfIssues(request);
    }

    @Override
    public void onIssueSelected(IssueResponse issue) {
        DashboardFragment dashboard = getDashboard();
        // Without a dashboard the tap is dropped silently.
        if (dashboard != null) {
            dashboard.onIssueClicked(issue);
        }
    }

    @Override
    public void onIssueLoaded(IssueResponse issue) {
        // A loaded issue is treated exactly like a tapped one.
        onIssueSelected(issue);
    }

    @Override
    public void showErrorRes(int errorRes) {
        DashboardFragment dashboard = getDashboard();
        if (dashboard != null) {
            dashboard.showErrorRes(errorRes);
        }
    }
}
