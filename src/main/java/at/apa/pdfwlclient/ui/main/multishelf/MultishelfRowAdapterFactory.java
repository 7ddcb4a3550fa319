/*
 * Builds MultishelfRowAdapter instances from twelve providers. get reads all twelve at call time,
 * in constructor order, and passes the values to newMultishelfRowAdapter, which returns a new
 * adapter on every call. create is a static shortcut for the constructor. newMultishelfRowAdapter
 * can be called directly when the dependencies are already at hand. Nothing is cached, so two
 * calls to get never return the same adapter.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import at.apa.pdfwlclient.util.DateFormatter;

import repository.CacheRepository;
import repository.IssueCache;
import repository.RxStringMessageBus;

import app.config.AppConfig;
import app.config.AppSettings;

import download.DownloadJob;

import helper.DeviceHelper;
import helper.ViewUtil;

import javax.inject.Provider;

import helper.FileHelper;
import helper.NetworkHelper;
import helper.PdfHelper;

public final class MultishelfRowAdapterFactory implements Provider {
    private final Provider<PdfHelper> pdfHelperProvider;

    private final Provider<RxStringMessageBus> messageBusProvider;

    private final Provider<IssueCache> issueCacheProvider;

    private final Provider<CacheRepository> cacheRepositoryProvider;

    private final Provider<NetworkHelper> networkHelperProvider;

    private final Provider<FileHelper> fileHelperProvider;

    private final Provider<DownloadJob> downloadJobProvider;

    private final Provider<DateFormatter> dateFormatterProvider;

    private final Provider<DeviceHelper> deviceHelperProvider;

    private final Provider<AppSettings> appSettingsProvider;

    private final Provider<AppConfig> appConfigProvider;

    private final Provider<ViewUtil> viewUtilProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get runs.
     */
    public  MultishelfRowAdapterFactory(Provider<PdfHelper> pdfHelperProvider, Provider<RxStringMessageBus> messageBusProvider, Provider<IssueCache> issueCacheProvider, Provider<CacheRepository> cacheRepositoryProvider, Provider<NetworkHelper> networkHelperProvider, Provider<FileHelper> fileHelperProvider, Provider<DownloadJob> downloadJobProvider, Provider<DateFormatter> dateFormatterProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<ViewUtil> viewUtilProvider) {
        this.pdfHelperProvider = pdfHelperProvider;
        this.messageBusProvider = messageBusProvider;
        this.issueCacheProvider = issueCacheProvider;
        this.cacheRepositoryProvider = cacheRepositoryProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.fileHelperProvider = fileHelperProvider;
        this.downloadJobProvider = downloadJobProvider;
        this.dateFormatterProvider = dateFormatterProvider;
        this.deviceHelperProvider = deviceHelperProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.appConfigProvider = appConfigProvider;
        this.viewUtilProvider = viewUtilProvider;
    }

    /**
     * Every call asks each provider again. A provider that returns new objects gives each adapter
     * its own instance, while one that returns a shared object gives all adapters the same
     * instance.
     */
    @Override
    public MultishelfRowAdapter get() {
        return newMultishelfRowAdapter(pdfHelperProvider.get(), messageBusProvider.get(), issueCacheProvider.get(), cacheRepositoryProvider.get(), networkHelperProvider.get(), fileHelperProvider.get(), downloadJobProvider.get(), dateFormatterProvider.get(), deviceHelperProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), viewUtilProvider.get());
    }

    /**
     * Does the same as the constructor and adds no caching or checks.
     */
    public static MultishelfRowAdapterFactory create(Provider<PdfHelper> pdfHelperProvider, Provider<RxStringMessageBus> messageBusProvider, Provider<IssueCache> issueCacheProvider, Provider<CacheRepository> cacheRepositoryProvider, Provider<NetworkHelper> networkHelperProvider, Provider<FileHelper> fileHelperProvider, Provider<DownloadJob> downloadJobProvider, Provider<DateFormatter> dateFormatterProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<ViewUtil> viewUtilProvider) {
        return new MultishelfRowAdapterFactory(pdfHelperProvider, messageBusProvider, issueCacheProvider, cacheRepositoryProvider, networkHelperProvider, fileHelperProvider, downloadJobProvider, dateFormatterProvider, deviceHelperProvider, appSettingsProvider, appConfigProvider, viewUtilProvider);
    }

    /**
     * Passes the twelve values straight to the adapter constructor in the same order, without null
     * checks.
     */
    public static MultishelfRowAdapter newMultishelfRowAdapter(PdfHelper pdfHelper, RxStringMessageBus messageBus, IssueCache issueCache, CacheRepository cacheRepository, NetworkHelper networkHelper, FileHelper fileHelper, DownloadJob downloadJob, DateFormatter dateFormatter, DeviceHelper deviceHelper, AppSettings appSettings, AppConfig appConfig, ViewUtil viewUtil) {
        return new MultishelfRowAdapter(pdfHelper, messageBus, issueCache, cacheRepository, networkHelper, fileHelper, downloadJob, dateFormatter, deviceHelper, appSettings, appConfig, viewUtil);
    }
}
