/*
 * Binds the presenter and the row adapter to the fragment's list and swipe-to-refresh view, and
 * receives the presenter's results through the view methods. Data flows in two steps. First,
 * showMultishelfRows gets the row configs, hands them to the adapter and asks the presenter for
 * each row's issues. Those issues then come back one by one in showRowIssues with the row's
 * position. The presenter is attached in onViewCreated, before the first refresh call, and
 * detached in onDestroyView.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConfig;
import app.config.AppSettings;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import helper.DeviceHelper;
import helper.ViewUtil;

import repository.AppCheckerTracker;

import java.util.List;

/**
 * Shelf tab: one row per shelf row config, each a horizontal list of issue covers. The rows load
 * when the view is created and again when the tab is shown after the refresh interval or pulled
 * down. A tap on a cover opens the issue or its sub-edition picker.
 */
public class MultishelfFragment extends MainBaseFragment implements ShelfSubmutationsBinding, IssueListener {

    AppConfig appConfig;
    DateFormatter dateFormatter;
    DeviceHelper deviceHelper;
    FileUtil fileUtil;
    MultishelfPresenter presenter;
    MultishelfRowAdapter multishelfRowAdapter;
    AppSettings appSettings;
    AppCheckerTracker appCheckerTracker;
    StatisticManager statisticManager;
    UrlHelper urlHelper;
    ViewUtil viewUtil;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    public static MultishelfFragment newInstance() {
        return new MultishelfFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multishelf;
    }

    @Override
    public String getTitle() {
        return getString(R.string.bottombar_menu_multishelf);
    }

    @Override
    protected String getShelfId() {
        return "MAIN_MULTISHELF";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so the presenter and adapter are set before onViewCreated uses them.
        getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the first refresh call below, so results of that refresh have a view to
        // go to.
        presenter.attachView(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(multishelfRowAdapter);
        // A pull always passes true, the same flag as the first load, while showing the tab passes
        // false.
        mSwipeRefresh.setOnRefreshListener(() -> presenter.refreshIfExpired(true));

        // Loads at once and stamps the time, so showing the tab within the interval does not load
        // again.
        presenter.refreshIfExpired(true);
    }

    @Override
    protected void onShowFragment() {
        super.onShowFragment();
        // Passes false, leaving it to the presenter's interval check whether the rows load again.
        presenter.refreshIfExpired(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void showMultishelfRows(List<MultishelfRowConfig> rowConfigs) {
        multishelfRowAdapter.setRows(this, rowConfigs);
        // Rows are shown first with empty carousels, since the adapter binds an empty list until a
        // row's issues arrive.
        presenter.loadShelfRowIssues(rowConfigs);
    }

    @Override
    public void showRowIssues(ShelfIssuesResponse shelfIssuesResponse, int position) {
        multishelfRowAdapter.setRowIssues(shelfIssuesResponse, position);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void stopRefreshing() {
        // Only stops the pull spinner; the progress shown by showLoading is separate.
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void reloadShelf() {
        // Passes whether the pull spinner is showing; the null check yields false when the view is
        // not bound.
        presenter.loadMultishelfRowConfigs(mSwipeRefresh != null && mSwipeRefresh.isRefreshing());
    }

    @Override
    public void onIssueSelected(IssueResponse issue) {
        onIssueSelected(issue, true);
    }

    @Override
    public void onIssueLoaded(IssueResponse issue) {
        // A loaded issue is opened directly rather than going through the selection path.
        openIssue(issue);
    }
}
