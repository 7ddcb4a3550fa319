/*
 * Converts a RepositoryModule and seven dependency providers into a Provider<UrlHelper>. Nothing
 * is resolved at construction. get() reads the providers in field order, context first and
 * DateFormatter last, and passes them by position to the static provide, which null-checks what
 * provideSyncHelper returns.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.UrlHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the UrlHelper via RepositoryModule.provideSyncHelper from seven inputs, one of them the
 * StatisticManager. Each get() resolves all of them again, so a StatisticManager is also requested
 * on every call.
 */
public final class UrlHelperFactory implements Provider<UrlHelper> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiServiceProvider;

  private final Provider<AppSettings> settingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * LoginHelper is the fifth value passed to the module, after the AppConfig.
   */
  private final Provider<LoginHelper> loginHelperProvider;

  /**
   * StatisticManagerFactory implements Provider<StatisticManager> and fits here; if it is passed
   * in unwrapped, each UrlHelper build also resolves that factory's eight providers and calls
   * provideIssueSession.
   */
  private final Provider<StatisticManager> statisticManagerProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  /**
   * The order here matches create and provide, and the seven Provider types are all distinct, so
   * swapping two of them fails to compile.
   */
  public UrlHelperFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider, Provider<AppSettings> settingsProvider,
      Provider<AppConfig> appConfigProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<StatisticManager> statisticManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.settingsProvider = settingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  @Override
  public UrlHelper get() {
    // If any provider throws, the module is never called; the providers listed before it have
    // already run.
    return provide(module, contextProvider.get(), apiServiceProvider.get(), settingsProvider.get(), appConfigProvider.get(), loginHelperProvider.get(), statisticManagerProvider.get(), dateFormatterProvider.get());
  }

  public static UrlHelperFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider, Provider<AppSettings> settingsProvider,
      Provider<AppConfig> appConfigProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<StatisticManager> statisticManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    return new UrlHelperFactory(module, contextProvider, apiServiceProvider, settingsProvider, appConfigProvider, loginHelperProvider, statisticManagerProvider, dateFormatterProvider);
  }

  /**
   * Usable directly with values already in hand; a null UrlHelper from the module throws
   * NullPointerException with the message below.
   */
  public static UrlHelper provide(RepositoryModule instance, Context context, ApiService2 apiService2,
      AppSettings settings, AppConfig appConfig, LoginHelper loginHelper,
      StatisticManager statisticManager, DateFormatter dateFormatter) {
    return Preconditions.checkNotNull(instance.provideSyncHelper(context, apiService2, settings, appConfig, loginHelper, statisticManager, dateFormatter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
