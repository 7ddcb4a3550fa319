/*
 * Fetches the podcast feed at the widget's link with the RSS widget's fetchFeed, shows its items
 * in a ViewPager2 and fetches again on each comment repository event. The download runs on the io
 * scheduler, results reach the adapter on the main thread, and errors are only logged.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.config.AppSettings;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.util.UrlHelper;

import feed.NewsTickerItem;

import helper.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import repository.CommentRepository;

import timber.log.Timber;

/**
 * Podcast widget: the episodes of the widget's podcast feed as pages. A tap opens the podcast
 * player with the feed. The feed is fetched again on the dashboard's refresh.
 */
public class WidgetViewPodcast extends BaseWidgetView {

    AppSettings appSettings;
    CommentRepository commentRepository;
    StatisticManager statisticManager;
    UrlHelper urlHelper;
    ViewUtil viewUtil;

    /**
     * Created with the view, before injection, so the adapter exists before the widget is bound;
     * its callback is openPodcast.
     */
    private final FeedItemAdapter adapter = new FeedItemAdapter(this::openPodcast);

    public WidgetViewPodcast(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ((BaseActivity) context).getActivityComponent().inject(this);
        ViewPager2 viewPager = new ViewPager2(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onShowWidget() {
        loadEpisodes();
        disposables.add(commentRepository.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadEpisodes(), e -> Timber.e(e, "refresh events failed")));
    }

    private void loadEpisodes() {
        // fetchFeed blocks on the network, so the io scheduler here is required.
        disposables.add(WidgetViewRssFeed.fetchFeed(widget.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems, e -> Timber.e(e, "loading podcast %s failed", widget.getUrl())));
    }

    /**
     * The tapped item is not used: every tap hands the dashboard the same feed link, and nothing
     * happens without a dashboard.
     */
    private void openPodcast(NewsTickerItem item) {
        DashboardFragment dashboard = getDashboard();
        if (dashboard != null) {
            dashboard.loadPodcasts(widget.getUrl());
        }
    }
}
