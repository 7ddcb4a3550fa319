package at.apa.pdfwlclient.ui.main;

import app.dradavo.ApiService2;

import appstate.RxStringMessageBus;

import n7.a_2;

/**
 * Each get() builds a new MainPresenter from the current provider values. Nothing is cached.
 */
public final class MainPresenterFactory
implements a_2 {
    private final a_2<ApiService2> repositoryProvider;
    private final a_2<RxStringMessageBus> messageBusProvider;

    public MainPresenterFactory(a_2<ApiService2> provider, a_2<RxStringMessageBus> provider2) {
        repositoryProvider = provider;
        messageBusProvider = provider2;
    }

    public static MainPresenterFactory create(a_2<ApiService2> provider, a_2<RxStringMessageBus> provider2) {
        return new MainPresenterFactory(provider, provider2);
    }

    public static MainPresenter newInstance(ApiService2 repository, RxStringMessageBus messageBus) {
        return new MainPresenter(repository, messageBus);
    }

    @Override
    public MainPresenter get() {
        return MainPresenterFactory.newInstance(this.repositoryProvider.get(), this.messageBusProvider.get());
    }
}
