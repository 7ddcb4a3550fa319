/*
 * Builds MultishelfPresenter instances from three providers. get reads each provider at call time
 * and returns a new presenter every time. create only wraps the providers, and
 * newMultishelfPresenter builds a presenter from values that are already at hand.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import app.config.AppSettings;

import app.dradavo.ApiService2;

import javax.inject.Provider;

import app.tracking.StatisticManager;

public final class MultishelfPresenterFactory implements Provider {
    private final Provider<ApiService2> dataProvider;

    private final Provider<AppSettings> settingsProvider;

    private final Provider<StatisticManager> sessionProvider;

    public  MultishelfPresenterFactory(Provider<ApiService2> dataProvider, Provider<AppSettings> settingsProvider, Provider<StatisticManager> sessionProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Nothing is cached: two calls give two separate presenters, each built from whatever the
     * providers return at that moment.
     */
    @Override
    public MultishelfPresenter get() {
        return newMultishelfPresenter(dataProvider.get(), settingsProvider.get(), sessionProvider.get());
    }

    public static MultishelfPresenterFactory create(Provider<ApiService2> dataProvider, Provider<AppSettings> settingsProvider, Provider<StatisticManager> sessionProvider) {
        return new MultishelfPresenterFactory(dataProvider, settingsProvider, sessionProvider);
    }

    public static MultishelfPresenter newMultishelfPresenter(ApiService2 apiService, AppSettings settings, StatisticManager statisticManager) {
        return new MultishelfPresenter(apiService, settings, statisticManager);
    }
}
