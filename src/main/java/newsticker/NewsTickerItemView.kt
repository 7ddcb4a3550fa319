package newsticker

import android.content.Context
import at.apa.pdfwlclient.ui.MvpView
import feed.NewsTickerItem
import feed.NewsTickerItemsResult

/** One news-ticker channel page as NewsTickerItemPresenter sees it. */
interface NewsTickerItemView : MvpView {

    fun getFragmentContext(): Context

    fun onNewsTickerItemsLoaded(newsTickerItemsWithContentTypes: NewsTickerItemsResult)

    fun openNewsTickerItem(newsTickerItem: NewsTickerItem)

    fun retryOpenItem()

    /** A paid item the logged-in user's subscription does not cover. */
    fun onAboResult(aboResultCode: String, extra1: String?, extra2: String?)

    /** A paid item needs a login first. */
    fun requestLogin(aboResultCode: String?, aboResultCodeList: String?, aboResultCodeText: String?)
}
