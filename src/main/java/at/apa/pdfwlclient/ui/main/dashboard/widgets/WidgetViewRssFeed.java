/*
 * Downloads and parses the feed at the widget's link, shows its items in a ViewPager2 and opens an
 * item's link on a tap. Loading runs once on show and again on each favorite repository event. The
 * static fetchFeed is also used by the podcast widget, so changes to it affect both.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.config.AppSettings;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.UrlHelper;

import feed.NewsTickerItem;
import feed.RssParser;

import helper.ViewUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import repository.FavoriteRepository;

import timber.log.Timber;

import java.util.List;

/**
 * RSS widget: the items of the widget's feed as pages with picture, title and text. A tap opens
 * the item's link. The feed is fetched again on the dashboard's refresh.
 */
public class WidgetViewRssFeed extends BaseWidgetView {

    AppSettings appSettings;
    FavoriteRepository favoriteRepository;
    StatisticManager statisticManager;
    UrlHelper urlHelper;
    ViewUtil viewUtil;

    private final FeedItemAdapter adapter = new FeedItemAdapter(this::openItem);

    public WidgetViewRssFeed(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ((BaseActivity) context).getActivityComponent().inject(this);
        ViewPager2 viewPager = new ViewPager2(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onShowWidget() {
        loadFeed();
        disposables.add(favoriteRepository.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadFeed(), e -> Timber.e(e, "refresh events failed")));
    }

    private void loadFeed() {
        disposables.add(fetchFeed(widget.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItems, e -> Timber.e(e, "loading feed %s failed", widget.getUrl())));
    }

    private void showItems(List<NewsTickerItem> items) {
        adapter.setItems(items);
    }

    /**
     * Downloads the feed at the url and parses its items.
     */
    static Single<List<NewsTickerItem>> fetchFeed(String url) {
        // The callable only runs on subscription and blocks on execute, so callers must subscribe
        // on a background scheduler, as loadFeed does with io.
        return Single.fromCallable(() -> {
            // A new client per call; try-with-resources closes the response on every path,
            // including the thrown error.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // Any non-success status, such as 404, becomes an error of the Single with a
                    // message like "HTTP 404 for" followed by the link, which loadFeed only logs.
                    throw new IllegalStateException("HTTP " + response.code() + " for " + url);
                }
                // The whole body is read into a string before parsing.
                return new RssParser().parse(response.body().string());
            }
        });
    }

    private void openItem(NewsTickerItem item) {
        // Opens the item's own link, not the widget's.
        urlHelper.openUrl(getActivity(), item.getUrl());
    }
}
