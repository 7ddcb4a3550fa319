package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.util.UrlHelper;

import o6.c_2;

import rxbus.RxAudioPlayerObjectBus;

/**
 * Fetches podcasts for a URL and opens the audio podcast screen. Loading is shown before the
 * request and hidden on a non-null result or on error.
 */
public class DashboardPresenter extends BasePresenter<DashboardView> {

    private UrlHelper urlHelper;
    private RxAudioPlayerObjectBus rxAudioPlayerObjectBus;
    private c_2 disposablePodcasts;


    public DashboardPresenter(UrlHelper urlHelper,
                              RxAudioPlayerObjectBus rxAudioPlayerObjectBus) {
        this.urlHelper = urlHelper;
        this.rxAudioPlayerObjectBus = rxAudioPlayerObjectBus;
    }

    private void parsePodcasts(AudioPlayerObject podcastsResponse) throws Exception {
        v9.a_2.a("parsePodcasts: %s", podcastsResponse);
        if (podcastsResponse != null) {
            AudioPodcastActivity.Companion.open(getView().getViewContext(), podcastsResponse, rxAudioPlayerObjectBus);
            getView().hideLoading();
        }
    }

    private void onPodcastsError(Throwable throwable) throws Exception {
        v9.a_2.c("parsePodcasts: error %s", throwable.getMessage());
        getView().hideLoading();
    }

    /**
     * Each call replaces disposablePodcasts. Earlier subscriptions remain in disposables.
     */
    public void loadPodcasts(String url) {
        getView().showLoading();
        disposablePodcasts = urlHelper.fetchPodcasts(url)
                .A(k7.a_2.b())
                .t(n6.a_2.a())
                .F(k7.a_2.b())
                .y(
                        podcasts -> parsePodcasts(podcasts),
                        e -> onPodcastsError(e)
                );
        // keep the subscription with the presenter's disposables
        disposables.c(disposablePodcasts);
    }
}
