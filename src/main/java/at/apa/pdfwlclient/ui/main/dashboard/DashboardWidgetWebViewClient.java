/*
 * Loads one dashboard widget's page into a WebView and reacts to its navigation and errors. setup
 * must be called first: it stores the WebView and widget, after which requestUrl resolves the
 * widget URL on an io thread and loads it on the main thread. Until onPageFinished fires, links
 * load normally inside the WebView; after that, each link is cancelled and handed to the widget
 * view, which handles paid content. A host lookup failure sets the error flag and notifies the
 * listener.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.main.IssueView;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.util.UrlHelper;

import java.lang.ref.WeakReference;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class DashboardWidgetWebViewClient extends WebViewClient {
    private String url;
    private UrlHelper urlHelper;
    private DashboardWidget widget;
    private WebView webView;
    /**
     * The listener and the widget view are held weakly so this client does not keep them alive,
     * and each use checks whether they have been collected.
     */
    private WeakReference<WidgetListener> widgetListener;
    private WeakReference<WidgetViewWebView> widgetView;
    private boolean error = false;
    boolean pageFinished = false; // Set once the page has loaded; link clicks after that are handed to the widget view

    public DashboardWidgetWebViewClient(
            Context context,
            UrlHelper urlHelper,
            StatisticManager statisticManager,
            WidgetListener widgetListener,
            WidgetViewWebView view
    ) {
        this.urlHelper = urlHelper;
        this.widgetListener = new WeakReference<>(widgetListener);
        this.widgetView = new WeakReference<>(view);
    }


    private void loadUrl(String url) throws Exception {
        // Reset before each load so that link clicks during the new load are not redirected to the
        // widget view.
        pageFinished = false;
        this.url = url;
        webView.loadUrl(url);
    }

    public void setup(WebView webView, DashboardWidget widget, WeakReference<IssueView> mainViewRef) {
        this.webView = webView;
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.widget = widget;

        requestUrl();
    }

    public boolean hasError() {
        return error;
    }

    @SuppressLint("CheckResult")
    public void requestUrl() {
        // Must follow setup, which sets widget and webView. It can also be called again later to
        // reload the widget with a freshly resolved URL.
        urlHelper.getWidgetUrl(widget)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(url -> loadUrl(url));
    }

    public void setError(boolean error) {
        this.error = error;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Timber.d("## onPageFinished: %s", url);
        // Shows the WebView when a page finishes; the flag set right after switches link handling
        // over to the widget view.
        view.setVisibility(View.VISIBLE);
        pageFinished = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Timber.w("## onReceivedError: %s, %s, %s", widget.getName(), error.getErrorCode(), error.getDescription());
        // Only a DNS lookup failure counts as a connection error; other errors are logged and
        // leave the flag unchanged. Once set, the flag stays set until setError clears it.
        if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
            this.error = true;
            WidgetListener listener = widgetListener.get();
            if (listener != null) {
                listener.onConnectionError();
            }
        }
    }


    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error statuses are only logged; they never set the error flag.
        Timber.w("## onReceivedHttpError: %s, reasonPhrase=%s, statusCode=%s, request=%s", widget.getName(), errorResponse.getReasonPhrase(), errorResponse.getStatusCode(), request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.d("shouldOverrideUrlLoading: %s", url);
        // Example: a link tapped while the page is still loading returns false and loads in place.
        // After onPageFinished, the same link returns true and its URL goes to the widget view; if
        // that view has been collected, the click is dropped.
        if (pageFinished) {
            WidgetViewWebView vw = widgetView.get();
            if (vw != null) {
                vw.setUrlActionToBeOpened(url);

                // The widget's paid content type is passed along, and the widget view decides what
                // to open for it.
                vw.handlePaidContent(vw.getWidget().getPaidContentType());
            }

            return true;
        }
        return false; // 'false' allows the loading to happen normally, 'true' cancels it (though the client must then handle the URL itself)
    }
}
