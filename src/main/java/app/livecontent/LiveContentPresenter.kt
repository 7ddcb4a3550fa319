/*
 * Loads the live content channels through the UrlHelper from the source given by the app config,
 * off the main thread, and delivers the outcome to the attached view on the main thread. Progress
 * is shown before the request and hidden on success and on failure. On failure, an error message
 * is shown as well. Each new load disposes the previous subscription first, so only the latest
 * request can reach the view.
 */
package app.livecontent

import app.config.AppConfig
import app.model.LiveContentChannel
import helpers.DisposableHelper
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LiveContentPresenter(private val urlHelper: UrlHelper, private val assetsHelper: AppConfig) : BasePresenter<LiveContentView>() {

    /**
     * Holds the latest load subscription so the next load can dispose it.
     */
    private var disposable: Disposable? = null

    private fun onChannelsLoaded(liveContentChannels: List<LiveContentChannel>) {
        Timber.d("LiveContent -> Loading live content successful")
        // Pass data to view
        view?.showChannels(liveContentChannels)

        view?.hideProgress()
    }

    private fun onChannelsLoadFailed(e: Throwable) {
        Timber.e(e, "LiveContent -> Loading live content failed")
        view?.hideProgress()
        view?.showErrorRes(R.string.livecontent_update_not_possible_toastmessage)
    }

    fun loadLiveContent() {
        Timber.d("LiveContent -> parseLiveContent()")
        checkViewAttached()

        view?.showProgress()

        // Dropping the earlier request keeps an older, slower response from overwriting newer
        // channels.
        DisposableHelper.dispose(disposable)
        disposable = urlHelper.getLiveContentChannels(assetsHelper.getLiveContentSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ liveContentChannel -> onChannelsLoaded(liveContentChannel) }, { throwable -> onChannelsLoadFailed(throwable) })
        disposable?.let { disposables.add(it) }
    }
}
