/*
 * Shows the same issues as the horizontal list widget, but in a ViewPager2 with one page per
 * issue. It loads them through that widget's static latestIssues with its PAGE_SIZE, so changing
 * either changes both widgets. Loading happens once on show and again on each notification
 * repository event, on the io scheduler with results delivered on the main thread. Errors are only
 * logged. Taps and errors from the adapter reach the dashboard when one is present.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import repository.AppCheckerTracker;
import repository.NotificationRepository;

import timber.log.Timber;

import helper.ViewUtil;

/**
 * Latest-issues widget as a pager: one page per issue of the shelf row named by the widget's key. It reloads on the dashboard's refresh, and a tap opens the issue like on the shelf.
 */
public class WidgetViewLatestIssuesPager extends BaseWidgetView implements IssueListener {

    /**
     * Used by setAdapter only after inject runs in the constructor, so the injection call has to
     * stay before it.
     */
    ViewPagerIssueAdapter issueAdapter;
    AppConfig appConfig;
    ApiService2 apiService;
    AppSettings appSettings;
    AppCheckerTracker appCheckerTracker;
    NotificationRepository notificationRepository;
    StatisticManager statisticManager;
    ViewUtil viewUtil;

    public WidgetViewLatestIssuesPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ((BaseActivity) context).getActivityComponent().inject(this);
        ViewPager2 viewPager = new ViewPager2(context);
        viewPager.setAdapter(issueAdapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onShowWidget() {
        loadIssues();
        disposables.add(notificationRepository.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadIssues(), e -> Timber.e(e, "refresh events failed")));
    }

    private void loadIssues() {
        // The request asks for the first page of up to ten issues of the row named by the widget
        // key; the adapter gets this widget as its listener.
        disposables.add(WidgetViewLatestIssues.latestIssues(apiService, widget.getKey(), WidgetViewLatestIssues.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> issueAdapter.setData(this, response.getIssueResponse()),
                        e -> Timber.e(e, "loading latest issues of %s failed", widget.getKey())));
    }

    @Override
    public void onIssueSelected(IssueResponse issue) {
        DashboardFragment dashboard = getDashboard();
        // No dashboard means the tap has no effect.
        if (dashboard != null) {
            dashboard.onIssueClicked(issue);
        }
    }

    @Override
    public void onIssueLoaded(IssueResponse issue) {
        onIssueSelected(issue);
    }

    @Override
    public void showErrorRes(int errorRes) {
        DashboardFragment dashboard = getDashboard();
        // Error resources are passed on unchanged; without a dashboard they are not shown.
        if (dashboard != null) {
            dashboard.showErrorRes(errorRes);
        }
    }
}
