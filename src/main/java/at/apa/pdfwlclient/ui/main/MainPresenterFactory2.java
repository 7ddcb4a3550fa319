package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;

import app.dradavo.ApiService2;

import app.config.AppConfig;
import config.AppSettings;

import events.HistoryRepository;
import events.RxStringMessageBus;

import location.LocationProvider;

import n7.a_2;

/**
 * Builds MainPresenter2 from nine providers. Each get() returns a new presenter.
 */
public final class MainPresenterFactory2
        implements a_2<MainPresenter2> {

    /**
     * Providers are stored unresolved. Their values are fetched only when get() runs, once per
     * call.
     */
    private final a_2<ApiService2> dataManagerProvider;
    private final a_2<RxStringMessageBus> messageBusProvider;
    private final a_2<AppSettings> settingsStoreProvider;
    private final a_2<AppConfig> appConfigProvider;
    private final a_2<DateFormatter> dateUtilsProvider;
    private final a_2<FileUtil> storageInfoProvider;
    private final a_2<LoginHelper> localUserDataProvider;
    private final a_2<LocationProvider> locationProviderSource;
    private final a_2<HistoryRepository> eventBusProvider;

    public MainPresenterFactory2(a_2<ApiService2> dataManagerProvider,
                                 a_2<RxStringMessageBus> messageBusProvider,
                                 a_2<AppSettings> settingsStoreProvider,
                                 a_2<AppConfig> appConfigProvider, a_2<DateFormatter> dateUtilsProvider,
                                 a_2<FileUtil> storageInfoProvider,
                                 a_2<LoginHelper> localUserDataProvider,
                                 a_2<LocationProvider> locationProviderSource,
                                 a_2<HistoryRepository> eventBusProvider) {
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
     * Static entry point that only wraps the constructor. The argument order matches the
     * constructor.
     */
    public static MainPresenterFactory2 newInstance(
            a_2<ApiService2> dataManagerProvider, a_2<RxStringMessageBus> messageBusProvider,
            a_2<AppSettings> settingsStoreProvider, a_2<AppConfig> appConfigProvider,
            a_2<DateFormatter> dateUtilsProvider, a_2<FileUtil> storageInfoProvider,
            a_2<LoginHelper> localUserDataProvider,
            a_2<LocationProvider> locationProviderSource,
            a_2<HistoryRepository> eventBusProvider) {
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
     * Argument order must match the MainPresenter2 constructor. Every parameter has a distinct
     * type, so a mismatch fails to compile.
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
        // Resolves each provider in constructor order and passes the values straight to the
        // presenter. No instance is cached.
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
