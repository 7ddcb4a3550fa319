/*
 * Shows a dashboard widget as a single image view created in the constructor. bindWidget sets the
 * scaling and the click target from the widget. Once the view is attached, onShowWidget loads the
 * image and reloads it on each FeedRepository event until detaching clears the subscription.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.config.AppSettings;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.DownloadManagerUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;

import repository.FeedRepository;

import timber.log.Timber;

/**
 * Action widget: the widget's picture; a tap opens the widget's link. The picture is loaded again
 * on the dashboard's refresh.
 */
public class WidgetViewAction extends BaseWidgetView {

    /**
     * Package-visible so that the inject call in the constructor can fill them before any other
     * method runs.
     */
    DownloadManagerUtil downloadManagerUtil;
    AppSettings appSettings;
    FeedRepository feedRepository;
    StatisticManager statisticManager;
    UrlHelper urlHelper;

    private final ImageView imageView;

    /**
     * The context must be a BaseActivity, because it is cast in order to reach the activity
     * component.
     */
    public WidgetViewAction(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ((BaseActivity) context).getActivityComponent().inject(this);
        // adjustViewBounds together with a WRAP_CONTENT height lets the view's height follow the
        // picture's aspect ratio.
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindWidget(DashboardWidget widget) {
        super.bindWidget(widget);
        // FIT_XY only when getFullSizeImage is exactly TRUE; a null or false value falls back to
        // CENTER_INSIDE.
        imageView.setScaleType(Boolean.TRUE.equals(widget.getFullSizeImage())
                ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_INSIDE);
        // Captures this widget, so a later bindWidget replaces the listener with one that opens
        // the new widget's URL.
        setOnClickListener(v -> urlHelper.openUrl(getActivity(), widget.getUrl()));
    }

    @Override
    protected void onShowWidget() {
        loadImage();
        // The event's content is ignored; every event just reloads the same source URL.
        disposables.add(feedRepository.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadImage(), e -> Timber.e(e, "refresh events failed")));
    }

    private void loadImage() {
        // Depends on widget being set, which holds because the base class calls onShowWidget only
        // for a bound widget.
        Glide.with(imageView).load(widget.getSrcUrl()).into(imageView);
    }
}
