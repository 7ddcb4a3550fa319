package at.apa.pdfwlclient.ui.main.multishelf;

import app.config.AppSettings;

import app.dradavo.ApiService2;

import n7.a_2;

import app.tracking.StatisticManager;

/**
 * Builds a new presenter on every get(), taking fresh values from each provider. Nothing is cached
 * here.
 */
public final class MultishelfPresenterFactory implements a_2 {
    private final a_2<ApiService2> dataProvider;

    private final a_2<AppSettings> settingsProvider;

    private final a_2<StatisticManager> sessionProvider;

    public  MultishelfPresenterFactory(a_2<ApiService2> dataProvider, a_2<AppSettings> settingsProvider, a_2<StatisticManager> sessionProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public MultishelfPresenter get() {
        return newMultishelfPresenter(dataProvider.get(), settingsProvider.get(), sessionProvider.get());
    }

    public static MultishelfPresenterFactory create(a_2<ApiService2> dataProvider, a_2<AppSettings> settingsProvider, a_2<StatisticManager> sessionProvider) {
        return new MultishelfPresenterFactory(dataProvider, settingsProvider, sessionProvider);
    }

    /**
     * Used by get() and also usable directly when the dependencies are already at hand.
     */
    public static MultishelfPresenter newMultishelfPresenter(ApiService2 apiService, AppSettings settings, StatisticManager statisticManager) {
        return new MultishelfPresenter(apiService, settings, statisticManager);
    }
}
