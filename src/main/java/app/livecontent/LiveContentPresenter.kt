package app.livecontent

import app.config.AppConfig
import app.model.LiveContentChannel
import app.util.DisposableHelper
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

class LiveContentPresenter(private val urlHelper: UrlHelper, private val assetsHelper: AppConfig) : BasePresenter<LiveContentView>() {

    private var disposable: o6.c_2? = null

    private fun onChannelsLoaded(liveContentChannels: List<LiveContentChannel>) {
        v9.a_2.a("LiveContent -> Loading live content successful")
        // Pass data to view
        view?.showChannels(liveContentChannels)

        view?.hideProgress()
    }

    /**
     * Progress is hidden here as well, so a failed load never leaves the spinner showing.
     */
    private fun onChannelsLoadFailed(e: Throwable) {
        v9.a_2.e(e, "LiveContent -> Loading live content failed")
        view?.hideProgress()
        view?.showErrorRes(R.string.livecontent_update_not_possible_toastmessage)
    }

    fun loadLiveContent() {
        v9.a_2.a("LiveContent -> parseLiveContent()")
        checkViewAttached()

        view?.showProgress()

        // Dispose the previous subscription before replacing it, so an earlier load cannot deliver
        // after a newer one starts.
        DisposableHelper.dispose(disposable)
        disposable = urlHelper.getLiveContentChannels(assetsHelper.getLiveContentSource())
                .A(k7.a_2.b())
                .t(n6.a_2.a())
                .F(k7.a_2.b())
                .y({ liveContentChannel -> onChannelsLoaded(liveContentChannel) }, { throwable -> onChannelsLoadFailed(throwable) })
        disposable?.let { compositeDisposable.c(it) }
    }
}
