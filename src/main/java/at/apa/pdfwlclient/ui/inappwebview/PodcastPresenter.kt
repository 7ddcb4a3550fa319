/*
 * Turns a podcast URL into an AudioPlayerObject through UrlHelper and opens AudioPodcastActivity
 * with it. loadPodcast shows progress and starts the parse. The outcome reaches onPodcastParsed or
 * onPodcastParseError, and both hide the progress again. The view may be detached by then, so each
 * view access goes through a safe call and a missing view or context just skips that step.
 */
package at.apa.pdfwlclient.ui.inappwebview

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity
import at.apa.pdfwlclient.util.UrlHelper
import io.reactivex.disposables.Disposable
import rxbus.RxAudioPlayerObjectBus
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PodcastPresenter constructor(
    private val urlHelper: UrlHelper,
    private val rxAudioPlayerObjectBus: RxAudioPlayerObjectBus
) : BasePresenter<PodcastView>() {

    /**
     * Reassigned on each loadPodcast call, so it only refers to the latest subscription; earlier
     * ones stay in disposables.
     */
    private lateinit var mGetPodcast: Disposable

    fun loadPodcast(podcastUrl: String) {
        view?.showProgress()
        // parse on the io scheduler, deliver the result on the main thread
        mGetPodcast = urlHelper.parsePodcastItemUrl(podcastUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(this::onPodcastParsed, this::onPodcastParseError)
        disposables.add(mGetPodcast)
    }

    private fun onPodcastParsed(audioPlayerObject: AudioPlayerObject) {
        Timber.d("parsePodcasts: %s", audioPlayerObject)
        view?.hostContext?.let { context ->
            AudioPodcastActivity.startActivity(context, audioPlayerObject, rxAudioPlayerObjectBus)
        }
        view?.hideProgress()
    }

    private fun onPodcastParseError(error: Throwable) {
        Timber.e("parsePodcasts: error %s", error.message)
        view?.hideProgress()
    }
}
