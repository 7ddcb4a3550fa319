/*
 * Turns a RepositoryModule plus eight dependency providers into a Provider<StatisticManager>. The
 * constructor and create only store the providers, so no dependency is touched until get(). get()
 * resolves them in field order, context first and WorkManager last, and passes the values by
 * position to the static provide, whose null check guards the module's result.
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;
import app.config.AppConfig;
import app.config.AppSettings;
import helper.DeviceHelper;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the StatisticManager through RepositoryModule.provideIssueSession, which needs eight inputs
 * including a WorkManager. Each get() resolves all eight providers again, so a failure in any one
 * of them aborts the whole build.
 */
public final class StatisticManagerFactory implements Provider<StatisticManager> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiServiceProvider;

  private final Provider<AppSettings> settingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * DeviceHelper and FileUtil are passed to the module fifth and sixth, after the AppConfig.
   */
  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  /**
   * WorkManagerFactory implements Provider<WorkManager> and fits this slot; if it is passed in
   * unwrapped, it calls AppModule.provideWorkManager once for each get() here.
   */
  private final Provider<WorkManager> workManagerProvider;

  /**
   * Arguments arrive in the same order as in create and provide; each Provider has a distinct
   * type, so a mix-up is a compile error rather than a wrong wiring.
   */
  public StatisticManagerFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider, Provider<AppSettings> settingsProvider,
      Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider,
      Provider<FileUtil> fileUtilProvider, Provider<DateFormatter> dateFormatterProvider,
      Provider<WorkManager> workManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.settingsProvider = settingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public StatisticManager get() {
    // This class stores nothing, so every call repeats all eight provider lookups plus the module
    // call.
    return provide(module, contextProvider.get(), apiServiceProvider.get(), settingsProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), fileUtilProvider.get(), dateFormatterProvider.get(), workManagerProvider.get());
  }

  public static StatisticManagerFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider, Provider<AppSettings> settingsProvider,
      Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider,
      Provider<FileUtil> fileUtilProvider, Provider<DateFormatter> dateFormatterProvider,
      Provider<WorkManager> workManagerProvider) {
    return new StatisticManagerFactory(module, contextProvider, apiServiceProvider, settingsProvider, appConfigProvider, deviceHelperProvider, fileUtilProvider, dateFormatterProvider, workManagerProvider);
  }

  /**
   * Callable directly when all eight values are already resolved; a null from provideIssueSession
   * throws NullPointerException with the message below.
   */
  public static StatisticManager provide(RepositoryModule instance, Context context,
      ApiService2 apiService, AppSettings settings, AppConfig appConfig, DeviceHelper deviceHelper,
      FileUtil fileUtil, DateFormatter dateFormatter, WorkManager workManager) {
    return Preconditions.checkNotNull(instance.provideIssueSession(context, apiService, settings, appConfig, deviceHelper, fileUtil, dateFormatter, workManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
