/*
 * Loads a podcast list for the dashboard view and opens the audio podcast screen with it.
 * loadPodcasts shows progress, fetches on an io thread and delivers on the main thread, where a
 * result starts AudioPodcastActivity and an error is logged before progress is hidden. Both
 * callbacks call getView() when they run.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.util.UrlHelper;

import io.reactivex.disposables.Disposable;

import rxbus.RxAudioPlayerObjectBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class DashboardPresenter extends BasePresenter<DashboardView> {

    private UrlHelper urlHelper;
    private RxAudioPlayerObjectBus rxAudioPlayerObjectBus;
    private Disposable disposablePodcasts;


    public DashboardPresenter(UrlHelper urlHelper,
                              RxAudioPlayerObjectBus rxAudioPlayerObjectBus) {
        this.urlHelper = urlHelper;
        this.rxAudioPlayerObjectBus = rxAudioPlayerObjectBus;
    }

    private void parsePodcasts(AudioPlayerObject podcastsResponse) throws Exception {
        Timber.d("parsePodcasts: %s", podcastsResponse);
        if (podcastsResponse != null) {
            // The audio player bus is passed on to the podcast screen together with the result.
            AudioPodcastActivity.Companion.startActivity(getView().getHostContext(), podcastsResponse, rxAudioPlayerObjectBus);
            getView().hideProgress();
        }
    }

    private void onPodcastsError(Throwable throwable) throws Exception {
        Timber.e("parsePodcasts: error %s", throwable.getMessage());
        getView().hideProgress();
    }

    public void loadPodcasts(String url) {
        getView().showProgress();
        // Each call stores a new subscription in disposablePodcasts and also adds it to the shared
        // disposables, so earlier subscriptions are not cancelled.
        disposablePodcasts = urlHelper.fetchPodcasts(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        podcasts -> parsePodcasts(podcasts),
                        e -> onPodcastsError(e)
                );
        // keep the subscription with the presenter's disposables
        disposables.add(disposablePodcasts);
    }
}
