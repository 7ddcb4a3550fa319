package at.apa.pdfwlclient.ui.main.multishelf;

import at.apa.pdfwlclient.util.DateFormatter;

import cache.CacheRepository;
import cache.IssueCache;
import cache.RxStringMessageBus;

import app.config.AppConfig;
import app.config.AppSettings;

import download.DownloadJob;

import helper.DeviceHelper;
import helper.ViewUtil;

import n7.a_2;

import tools.FileHelper;
import tools.NetworkHelper;
import tools.PdfHelper;

/**
 * Builds MultishelfRowAdapter, whose constructor also takes a ViewUtil, unlike
 * MultishelfRowAdapter2.
 */
public final class MultishelfRowAdapterFactory implements a_2 {
    private final a_2<PdfHelper> pdfHelperProvider;

    private final a_2<RxStringMessageBus> messageBusProvider;

    private final a_2<IssueCache> issueCacheProvider;

    private final a_2<CacheRepository> cacheRepositoryProvider;

    private final a_2<NetworkHelper> networkHelperProvider;

    private final a_2<FileHelper> fileHelperProvider;

    private final a_2<DownloadJob> downloadJobProvider;

    private final a_2<DateFormatter> dateFormatterProvider;

    private final a_2<DeviceHelper> deviceHelperProvider;

    private final a_2<AppSettings> appSettingsProvider;

    private final a_2<AppConfig> appConfigProvider;

    private final a_2<ViewUtil> viewUtilProvider;

    /**
     * The twelve providers are kept in the same order as the adapter's constructor parameters.
     */
    public  MultishelfRowAdapterFactory(a_2<PdfHelper> pdfHelperProvider, a_2<RxStringMessageBus> messageBusProvider, a_2<IssueCache> issueCacheProvider, a_2<CacheRepository> cacheRepositoryProvider, a_2<NetworkHelper> networkHelperProvider, a_2<FileHelper> fileHelperProvider, a_2<DownloadJob> downloadJobProvider, a_2<DateFormatter> dateFormatterProvider, a_2<DeviceHelper> deviceHelperProvider, a_2<AppSettings> appSettingsProvider, a_2<AppConfig> appConfigProvider, a_2<ViewUtil> viewUtilProvider) {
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

    @Override
    public MultishelfRowAdapter get() {
        // Every call yields a new adapter, so rows share one only if a caller keeps and reuses it.
        return newMultishelfRowAdapter(pdfHelperProvider.get(), messageBusProvider.get(), issueCacheProvider.get(), cacheRepositoryProvider.get(), networkHelperProvider.get(), fileHelperProvider.get(), downloadJobProvider.get(), dateFormatterProvider.get(), deviceHelperProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), viewUtilProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static MultishelfRowAdapterFactory create(a_2<PdfHelper> pdfHelperProvider, a_2<RxStringMessageBus> messageBusProvider, a_2<IssueCache> issueCacheProvider, a_2<CacheRepository> cacheRepositoryProvider, a_2<NetworkHelper> networkHelperProvider, a_2<FileHelper> fileHelperProvider, a_2<DownloadJob> downloadJobProvider, a_2<DateFormatter> dateFormatterProvider, a_2<DeviceHelper> deviceHelperProvider, a_2<AppSettings> appSettingsProvider, a_2<AppConfig> appConfigProvider, a_2<ViewUtil> viewUtilProvider) {
        return new MultishelfRowAdapterFactory(pdfHelperProvider, messageBusProvider, issueCacheProvider, cacheRepositoryProvider, networkHelperProvider, fileHelperProvider, downloadJobProvider, dateFormatterProvider, deviceHelperProvider, appSettingsProvider, appConfigProvider, viewUtilProvider);
    }

    /**
     * All twelve parameter types differ, so passing an argument in the wrong position fails to
     * compile instead of miswiring the adapter.
     */
    public static MultishelfRowAdapter newMultishelfRowAdapter(PdfHelper pdfHelper, RxStringMessageBus messageBus, IssueCache issueCache, CacheRepository cacheRepository, NetworkHelper networkHelper, FileHelper fileHelper, DownloadJob downloadJob, DateFormatter dateFormatter, DeviceHelper deviceHelper, AppSettings appSettings, AppConfig appConfig, ViewUtil viewUtil) {
        return new MultishelfRowAdapter(pdfHelper, messageBus, issueCache, cacheRepository, networkHelper, fileHelper, downloadJob, dateFormatter, deviceHelper, appSettings, appConfig, viewUtil);
    }
}
