package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.config.AppSettings;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.IssueView;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardWidgetWebViewClient;
import at.apa.pdfwlclient.ui.main.dashboard.PendingAction;
import at.apa.pdfwlclient.ui.main.dashboard.WidgetListener;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHelper;

import helper.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import repository.HistoryRepository;

import timber.log.Timber;

import java.lang.ref.WeakReference;

/**
 * Web page widget: shows the widget's page and hands every link tapped in it to the app. A link
 * of paid content opens only for a subscriber; otherwise the dashboard asks for a login and opens
 * the link afterwards.
 */
public class WidgetViewWebView extends BaseWidgetView implements WidgetListener {

    AppSettings appSettings;
    HistoryRepository historyRepository;
    StatisticManager statisticManager;
    UrlHelper urlHelper;
    ViewUtil viewUtil;

    private final WebView webView;
    private DashboardWidgetWebViewClient webViewClient;
    private String urlActionToBeOpened;

    @SuppressLint("SetJavaScriptEnabled")
    public WidgetViewWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ((BaseActivity) context).getActivityComponent().inject(this);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.INVISIBLE);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindWidget(DashboardWidget widget) {
        super.bindWidget(widget);
        webViewClient = new DashboardWidgetWebViewClient(getContext(), urlHelper, statisticManager, this, this);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onShowWidget() {
        webViewClient.setup(webView, widget, new WeakReference<IssueView>(getDashboard()));
        disposables.add(historyRepository.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHistoryEvent, e -> Timber.e(e, "refresh events failed")));
    }

    /**
     * Reloads on a refresh, and on a location update if the page needs the location.
     */
    private void onHistoryEvent(String event) {
        if (HistoryRepository.REFRESH.equals(event) || Boolean.TRUE.equals(widget.getNeedsLocation())) {
            webViewClient.requestUrl();
        }
    }

    public DashboardWidget getWidget() {
        return widget;
    }

    public void setUrlActionToBeOpened(String url) {
        urlActionToBeOpened = url;
    }

    /**
     * Opens the link set by setUrlActionToBeOpened. For paid content without a stored subscriber
     * number, the dashboard keeps the link as its pending action and hands it on for login.
     */
    public void handlePaidContent(String paidContentType) {
        String url = urlActionToBeOpened;
        if (url == null) {
            return;
        }
        DashboardFragment dashboard = getDashboard();
        if (StringUtils.isNullOrEmpty(paidContentType)
                || !StringUtils.isNullOrEmpty(appSettings.getSettingsAboNumber())
                || dashboard == null) {
            openUrlAction(url);
        } else {
            dashboard.listener = new PendingAction<>(this::openUrlAction, url);
            dashboard.handleUri(Uri.parse(url));
        }
    }

    private void openUrlAction(String url) {
        urlHelper.openUrl(getActivity(), url);
    }

    @Override
    public void onConnectionError() {
        webView.setVisibility(View.GONE);
    }
}
