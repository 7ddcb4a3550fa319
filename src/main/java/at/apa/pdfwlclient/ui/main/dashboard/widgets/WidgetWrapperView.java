/*
 * Card container that reads dashboard widget settings from its XML attributes into a
 * DashboardWidget and hands that object to the widget view nested inside it. The two-argument
 * constructor parses the WidgetView styleable, reading only the attributes relevant to the widget
 * type and turning feed keys into URLs through getTestOrProdWidgetUrl. onViewAdded then runs for
 * each child as it is added, after parsing has finished, and calls bindWidget on the child that
 * matches the type. getWidget exposes the parsed object to callers.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.whitelabel.R;

import helpers.AppInfo;

/**
 * Widget-Container-View that represents a Dashboard-Widget parsed from attributes in the layout xml.
 * It holds the corresponding DashboardWidget-Element.
 */
@SuppressLint("LogNotTimber")
public class WidgetWrapperView extends CardView {


    public static final String TAG = WidgetWrapperView.class.getSimpleName();

    /**
     * Set by the two-argument constructor; it stays null for the three-argument constructor, or if
     * parsing throws before the assignment.
     */
    DashboardWidget widget;

    public WidgetWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray must be recycled after use; the finally block does this even when parsing
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetView, 0, 0);
        try {
            String behaviour = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_behaviour));
            // -1 is the default passed to fromValue when the layout omits widgetType; what that
            // value maps to is decided inside WidgetType.
            WidgetType widgetType = WidgetType.fromValue(a.getInt(R.styleable.WidgetView_widgetType, -1));
            widget = new DashboardWidget(behaviour, widgetType);

            // Only the attributes meaningful for the chosen type are read; any type without a case
            // here keeps just its behaviour and type.
            switch (widgetType) {

                case LATEST_ISSUES:
                    String key = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_key)); 	// <- LATEST ISSUES
                    widget.setKey(key);
                    // Both colours are read as plain integers and fall back to 0 when the
                    // attribute is absent.
                    int issueDateColor = a.getInteger(R.styleable.WidgetView_issue_date_color, 0);
                    widget.setIssueDateColor(issueDateColor);
                    int issueStatusIconColor = a.getInteger(R.styleable.WidgetView_issue_status_icon_color, 0);
                    widget.setIssueStatusIconColor(issueStatusIconColor);
                    break;

                case ACTION:
                    // feed_key holds the name of a string resource rather than a URL;
                    // getTestOrProdWidgetUrl looks that name up and returns the resolved string.
                    String url = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_feed_key));
                    url = getTestOrProdWidgetUrl(url);
                    widget.setUrl(url);

                    Boolean fullSizeImage = a.getBoolean(R.styleable.WidgetView_fullSizeImage, false);
                    widget.setFullSizeImage(fullSizeImage);

                    String srcUrl = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_src_url));
                    widget.setSrcUrl(srcUrl);
                    // Unlike the other strings, this one skips nullSafe, so it is passed on as
                    // null when the layout does not set it.
                    String paidContentType = a.getString(R.styleable.WidgetView_paid_content_type);
                    widget.setPaidContentType(paidContentType);
                    break;

                case WEBVIEW:
                    url = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_feed_key));
                    url = getTestOrProdWidgetUrl(url);
                    widget.setUrl(url);
                    Boolean needsLocation = a.getBoolean(R.styleable.WidgetView_needslocation, false);
                    widget.setNeedsLocation(needsLocation);
                    Boolean noparameter = a.getBoolean(R.styleable.WidgetView_noparameter, false);
                    widget.setNoparameter(noparameter);
                    paidContentType = a.getString(R.styleable.WidgetView_paid_content_type);
                    widget.setPaidContentType(paidContentType);
                    break;

                case RSSFEED:    //NUR für RSSFEED und PODCAST
                case PODCAST:
                    url = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_feed_key)); // RSS FEED UND PODCAST
                    url = getTestOrProdWidgetUrl(url);
                    widget.setUrl(url);
                    fullSizeImage = a.getBoolean(R.styleable.WidgetView_fullSizeImage, false);
                    widget.setFullSizeImage(fullSizeImage);
                    // Read as an integer number of seconds, with 0 when the attribute is absent.
                    int autoscrollEverySeconds = a.getInteger(R.styleable.WidgetView_autoscrollEverySeconds, 0);
                    widget.setAutoscrollEverySeconds(autoscrollEverySeconds);
                    String logoSrcUrl = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_logo_src_url));
                    widget.setLogoSrcUrl(logoSrcUrl);
                    noparameter = a.getBoolean(R.styleable.WidgetView_noparameter, false);
                    widget.setNoparameter(noparameter);
                    break;

                case OFFLINE_ACTION:
                    // Reads the same image, source and feed attributes as ACTION but no paid
                    // content type.
                    fullSizeImage = a.getBoolean(R.styleable.WidgetView_fullSizeImage, false);
                    widget.setFullSizeImage(fullSizeImage);
                    srcUrl = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_src_url));
                    widget.setSrcUrl(srcUrl);
                    url = StringUtils.nullSafe(a.getString(R.styleable.WidgetView_feed_key));
                    url = getTestOrProdWidgetUrl(url);
                    widget.setUrl(url);
                    break;
            }

            // Any exception is logged and swallowed, so inflation continues; widget keeps whatever
            // was assigned before the failure.
            Log.d(TAG, "# Widget: " + widget);
        } catch (Exception ex) {
            Log.e(TAG, "# Exception: " + ex.getMessage());
        } finally {
            a.recycle();
        }
    }




    /********************************** UTIL/HELPER            *************************************/


    private String getTestOrProdWidgetUrl(String urlName) {
        // A test build is recognised only by a package name ending in _test. For example, with
        // urlName news_feed such a build first looks up news_feed_test and falls back to news_feed
        // only when that lookup returns null; other builds look up news_feed directly.
        boolean isDebbuggable = getContext().getPackageName().endsWith("_test");
        Log.d(TAG, "getTestOrProdWidgetUrl - isDebbuggable: " + isDebbuggable + ", urlName: " + urlName);

        String url;
        if (isDebbuggable) {
            url = AppInfo.getStringByName(getContext(), urlName + "_test");
            if (url == null) {
                url = AppInfo.getStringByName(getContext(), urlName);
            }
        } else {
            url = AppInfo.getStringByName(getContext(), urlName);
        }

        Log.d(TAG, "Returning url: " + url);
        return url;
    }

    /**
     * Returns null if the view came from the three-argument constructor or if parsing failed
     * before the widget was created.
     */
    public DashboardWidget getWidget() {
        return widget;
    }


    /**
     * Only forwards to CardView; no widget attributes are read, so widget remains unset for views
     * built this way.
     */
    public WidgetWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /********************************** LIFECYCLE CALLBACKS  *************************************/

    /**
     * Below code: When widgetWrapper has been initialized, its childs have been inflated + added.
     * EACH child is passed at this point and we can adapter its init - because the xml-init gets called BEFORE the onViewAdded and not the other way around
     */
    @Override
    public void onViewAdded(View child) {
        // The superclass call runs first so that CardView finishes its own handling of the new
        // child before binding.
        super.onViewAdded(child);
        Log.d(TAG, "# onViewAdded: " + child);

        // if its not a widget view - ignore
        if (!(child instanceof WidgetView)) {
            return;
        }

        // Relies on widget having been parsed. Every type except LATEST_ISSUES casts the child
        // directly, so the layout must nest the view class matching widgetType or a
        // ClassCastException is thrown. LATEST_ISSUES accepts either the list or the pager variant
        // and leaves any other widget view unbound.
        switch (widget.getType()) {
            case LATEST_ISSUES:
                if (child instanceof WidgetViewLatestIssues) {
                    ((WidgetViewLatestIssues) child).bindWidget(widget);
                } else if (child instanceof WidgetViewLatestIssuesPager) {
                    ((WidgetViewLatestIssuesPager) child).bindWidget(widget);
                }
                break;
            case WEBVIEW:
                ((WidgetViewWebView) child).bindWidget(widget);
                break;
            case RSSFEED:
                ((WidgetViewRssFeed) child).bindWidget(widget);
                break;
            case PODCAST:
                ((WidgetViewPodcast) child).bindWidget(widget);
                break;
            case ACTION:
                ((WidgetViewAction) child).bindWidget(widget);
                break;
            case OFFLINE_ACTION:
                ((WidgetViewOfflineAction) child).bindWidget(widget);
                break;
        }
    }

}
