package newsticker

import app.config.AppSettings
import app.constants.Constants
import app.dradavo.ApiService2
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
 * (the premium content types stored for the user, asked from the backend again after fifteen
 * minutes).
 */
class NewsTickerItemPresenter @Inject constructor(
    private val loginHelper: LoginHelper,
    private val appSettings: AppSettings,
    private val apiService: ApiService2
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
        } else if (appSettings.premiumContentTypes == null
                || System.currentTimeMillis() - appSettings.lastPremiumContentTypesCall > Constants.FIFTEEN_MINUTES) {
            loadPremiumContentTypes(newsTickerItem, isInternetConnected)
        } else if (appSettings.premiumContentTypes?.contains(newsTickerItem.contentType) == true) {
            view.openNewsTickerItem(newsTickerItem)
        } else {
            view.onAboResult(ABO_RESULT_DENY, newsTickerItem.contentType, newsTickerItem.title)
        }
    }

    /**
     * Asks the backend for the content types of the user's subscriptions, keeps them with the time
     * of the request, and then opens the item.
     */
    private fun loadPremiumContentTypes(newsTickerItem: NewsTickerItem, isInternetConnected: Boolean) {
        view?.showProgress()
        disposables.add(
            apiService.getPremiumContentTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { contentTypes ->
                        appSettings.premiumContentTypes = contentTypes.toSet()
                        appSettings.setLastPremiumContentTypesCall(System.currentTimeMillis())
                        view?.hideProgress()
                        openItem(newsTickerItem, isInternetConnected)
                    },
                    { e ->
                        Timber.e(e, "NewsTicker -> loading the premium content types failed")
                        view?.hideProgress()
                    })
        )
    }

    companion object {
        /** The abo result of a subscription that does not cover the content. */
        private const val ABO_RESULT_DENY = "DENY"
    }
}
