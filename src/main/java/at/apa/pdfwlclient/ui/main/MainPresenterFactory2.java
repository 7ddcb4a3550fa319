/*
 * Supplies MainPresenter2 instances as a javax.inject Provider. It holds one Provider per
 * presenter dependency, and get() pulls a value from each one and passes them to the presenter
 * constructor in a fixed order. The static newInstance and newMainPresenter helpers build the
 * factory or a presenter directly from already-resolved values. Nothing is cached, so each get()
 * makes a new presenter with whatever the providers return at that moment.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;

import app.dradavo.ApiService2;

import app.config.AppConfig;
import app.config.AppSettings;

import repository.HistoryRepository;
import repository.RxStringMessageBus;

import location.LocationProvider;

import javax.inject.Provider;

public final class MainPresenterFactory2
        implements Provider<MainPresenter2> {

    /**
     * One Provider per constructor argument of MainPresenter2. They are resolved only in get(),
     * not when the factory is built.
     */
    private final Provider<ApiService2> dataManagerProvider;
    private final Provider<RxStringMessageBus> messageBusProvider;
    private final Provider<AppSettings> settingsStoreProvider;
    private final Provider<AppConfig> appConfigProvider;
    private final Provider<DateFormatter> dateUtilsProvider;
    private final Provider<FileUtil> storageInfoProvider;
    private final Provider<LoginHelper> localUserDataProvider;
    private final Provider<LocationProvider> locationProviderSource;
    private final Provider<HistoryRepository> eventBusProvider;

    /**
     * Only stores the providers; no provider is called here, so building the factory has no side
     * effects on its dependencies.
     */
    public MainPresenterFactory2(Provider<ApiService2> dataManagerProvider,
                                 Provider<RxStringMessageBus> messageBusProvider,
                                 Provider<AppSettings> settingsStoreProvider,
                                 Provider<AppConfig> appConfigProvider, Provider<DateFormatter> dateUtilsProvider,
                                 Provider<FileUtil> storageInfoProvider,
                                 Provider<LoginHelper> localUserDataProvider,
                                 Provider<LocationProvider> locationProviderSource,
                                 Provider<HistoryRepository> eventBusProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.messageBusProvider = messageBusProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.appConfigProvider = appConfigProvider;
        this.dateUtilsProvider = dateUtilsProvider;
        this.storageInfoProvider = storageInfoProvider;
        this.localUserDataProvider = localUserDataProvider;
        this.locationProviderSource = locationProviderSource;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Static wrapper around the constructor that takes the same nine providers in the same order.
     */
    public static MainPresenterFactory2 newInstance(
            Provider<ApiService2> dataManagerProvider, Provider<RxStringMessageBus> messageBusProvider,
            Provider<AppSettings> settingsStoreProvider, Provider<AppConfig> appConfigProvider,
            Provider<DateFormatter> dateUtilsProvider, Provider<FileUtil> storageInfoProvider,
            Provider<LoginHelper> localUserDataProvider,
            Provider<LocationProvider> locationProviderSource,
            Provider<HistoryRepository> eventBusProvider) {
        return new MainPresenterFactory2(
                dataManagerProvider,
                messageBusProvider,
                settingsStoreProvider,
                appConfigProvider,
                dateUtilsProvider,
                storageInfoProvider,
                localUserDataProvider,
                locationProviderSource,
                eventBusProvider);
    }

    /**
     * Argument order must match MainPresenter2's constructor, because several parameters are
     * passed straight through by position.
     */
    public static MainPresenter2 newMainPresenter(
            ApiService2 dataManager, RxStringMessageBus messageBus, AppSettings settingsStore,
            AppConfig appConfig, DateFormatter dateUtils, FileUtil storageInfo,
            LoginHelper localUserData,
            LocationProvider locationProvider,
            HistoryRepository eventBus) {
        return new MainPresenter2(
                dataManager,
                messageBus,
                settingsStore,
                appConfig,
                dateUtils,
                storageInfo,
                localUserData,
                locationProvider,
                eventBus);
    }

    @Override
    public MainPresenter2 get() {
        // Each call resolves all nine providers again, so whether the same dependency instances
        // are reused depends on the providers.
        return newMainPresenter(
                dataManagerProvider.get(),
                messageBusProvider.get(),
                settingsStoreProvider.get(),
                appConfigProvider.get(),
                dateUtilsProvider.get(),
                storageInfoProvider.get(),
                localUserDataProvider.get(),
                locationProviderSource.get(),
                eventBusProvider.get());
    }
}
