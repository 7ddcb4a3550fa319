/*
 * Builds MainPresenter instances for dependency injection. get() pulls an ApiService2 and a
 * message bus from the providers on every call and constructs a new presenter from them.
 * newInstance builds one from objects that are already available.
 */
package at.apa.pdfwlclient.ui.main;

import app.dradavo.ApiService2;

import repository.RxStringMessageBus;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get's MainPresenter return type is a covariant override of
 * Object.
 */
public final class MainPresenterFactory
implements Provider {
    private final Provider<ApiService2> repositoryProvider;
    private final Provider<RxStringMessageBus> messageBusProvider;

    public MainPresenterFactory(Provider<ApiService2> provider, Provider<RxStringMessageBus> provider2) {
        repositoryProvider = provider;
        messageBusProvider = provider2;
    }

    public static MainPresenterFactory create(Provider<ApiService2> provider, Provider<RxStringMessageBus> provider2) {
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
