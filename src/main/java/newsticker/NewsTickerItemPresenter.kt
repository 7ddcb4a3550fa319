package newsticker

import app.config.AppSettings
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import feed.NewsTickerItem
import feed.NewsTickerItemsResult
import feed.RssParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Loads one news-ticker channel's RSS and opens its items. A free item (no paid-content type)
 * opens at once; a paid one needs a login, and then a subscription covering its content type
 * (the premium content types stored for the user).
 */
class NewsTickerItemPresenter @Inject constructor(
    private val loginHelper: LoginHelper,
    private val appSettings: AppSettings
) : BasePresenter<NewsTickerItemView>() {

    fun loadFeed(url: String) {
        view?.showProgress()
        disposables.add(
            FeedLoader.load(url)
                .map { xml ->
                    val items = RssParser().parse(xml)
                    NewsTickerItemsResult(items, items.map { it.contentType }.filter { it.isNotEmpty() }.distinct())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        view?.hideProgress()
                        view?.onNewsTickerItemsLoaded(result)
                    },
                    { e ->
                        Timber.e(e, "NewsTicker -> loading %s failed", url)
                        view?.hideProgress()
                    })
        )
    }

    fun openItem(newsTickerItem: NewsTickerItem, isInternetConnected: Boolean) {
        val view = view ?: return
        if (!isInternetConnected) {
            view.showErrorRes(R.string.newsticker_item_offline)
        } else if (newsTickerItem.contentType.isEmpty()) {
            view.openNewsTickerItem(newsTickerItem)
        } else if (!loginHelper.isLoggedIn()) {
            view.requestLogin(null, null, null)
        } else if (appSettings.premiumContentTypes?.contains(newsTickerItem.contentType) == true) {
            view.openNewsTickerItem(newsTickerItem)
        } else {
            view.onAboResult(ABO_RESULT_DENY, newsTickerItem.contentType, newsTickerItem.title)
        }
    }

    companion object {
        /** The abo result of a subscription that does not cover the content. */
        private const val ABO_RESULT_DENY = "DENY"
    }
}
