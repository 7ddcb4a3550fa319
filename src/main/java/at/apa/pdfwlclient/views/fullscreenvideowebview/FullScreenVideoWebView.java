package at.apa.pdfwlclient.views.fullscreenvideowebview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView whose videos can go full screen: the video's view is laid over the whole window (tagged
 * "FullScreenVideoWebView_CustomView") until hideCustomView is called, e.g. by the back key. The
 * web view itself carries the tag "FullScreenVideoWebView" so that its activity can find it.
 */
public class FullScreenVideoWebView extends WebView {

    public static final String TAG = "FullScreenVideoWebView";
    public static final String CUSTOM_VIEW_TAG = "FullScreenVideoWebView_CustomView";

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public FullScreenVideoWebView(Context context) {
        this(context, null);
    }

    public FullScreenVideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag(TAG);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = findActivity(getContext());
        if (activity == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        view.setTag(CUSTOM_VIEW_TAG);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Leaves full screen: removes the video's view from the window and tells the page.
     */
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
