/*
 * Loads the channel list on an io thread, parses it with FeedItemParser and hands the channels to
 * the view on the main thread. Progress is shown before the request and hidden on either outcome.
 */
package newsticker

import app.config.AppConfig
import at.apa.pdfwlclient.ui.BasePresenter
import feed.FeedItemParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/** Loads the news-ticker's channel list (config MAIN_NAV_URL_NEWSTICKER) for the tab. */
class NewsTickerPresenter @Inject constructor(private val appConfig: AppConfig) : BasePresenter<NewsTickerView>() {

    fun refresh() {
        view?.showProgress()
        disposables.add(
            FeedLoader.load(appConfig.mainNavUrlNewsticker)
                .map { xml -> FeedItemParser().parse(xml) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { channels ->
                        view?.hideProgress()
                        view?.showNewsTickerChannels(channels)
                    },
                    { e ->
                        Timber.e(e, "NewsTicker -> loading the channels failed")
                        // A failure is only logged, and the view gets no error call.
                        view?.hideProgress()
                    })
        )
    }
}
