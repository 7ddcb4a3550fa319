/*
 * Builds DashboardPresenter instances for any consumer of a javax.inject Provider. create stores
 * the two dependency providers. Each get call pulls a UrlHelper and an RxAudioPlayerObjectBus from
 * them and passes both to newInstance, so every get returns a new presenter, while whether the
 * dependencies are shared depends on the providers.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.util.UrlHelper;

import javax.inject.Provider;

import rxbus.RxAudioPlayerObjectBus;

public final class DashboardPresenter_Factory implements Provider<DashboardPresenter> {
  private final Provider<UrlHelper> urlHelperProvider;

  private final Provider<RxAudioPlayerObjectBus> audioPlayerObjectBusProvider;

  public DashboardPresenter_Factory(Provider<UrlHelper> urlHelperProvider,
                                    Provider<RxAudioPlayerObjectBus> audioPlayerObjectBusProvider) {
    this.urlHelperProvider = urlHelperProvider;
    this.audioPlayerObjectBusProvider = audioPlayerObjectBusProvider;
  }

  @Override
  public DashboardPresenter get() {
    // The providers are queried at get time rather than at creation.
    return newInstance(urlHelperProvider.get(), audioPlayerObjectBusProvider.get());
  }

  public static DashboardPresenter_Factory create(Provider<UrlHelper> urlHelperProvider,
                                                  Provider<RxAudioPlayerObjectBus> audioPlayerObjectBusProvider) {
    return new DashboardPresenter_Factory(urlHelperProvider, audioPlayerObjectBusProvider);
  }

  public static DashboardPresenter newInstance(UrlHelper urlHelper,
                                               RxAudioPlayerObjectBus rxAudioPlayerObjectBus) {
    return new DashboardPresenter(urlHelper, rxAudioPlayerObjectBus);
  }
}
