/*
 * Supplies a Reader by resolving seven dependencies and passing them to ReaderModule.createReader,
 * which constructs a new Reader from them in the same order. Each get() pulls all seven providers
 * again in field order, context first and readerConfig last, and goes through the static provide.
 * The module is held in a field named builder, but it is an ordinary ReaderModule instance.
 */
package app.di2;

import android.content.Context;

import app.dradavo.ApiService2;
import app.reader.Reader;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.UrlHelper;
import crashlyticsTracking.ReaderConfig;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReaderFactory implements Provider<Reader> {
  /**
   * This class is in the same package as ReaderModule, which lets provide call the package-private
   * createReader.
   */
  private final ReaderModule builder;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiServiceProvider;

  private final Provider<LoginHelper> loginHelperProvider;

  private final Provider<StatisticManager> statisticManagerProvider;

  /**
   * DateFormatter and UrlHelper each come from their own provider; UrlHelperFactory in this
   * package implements Provider<UrlHelper> and can fill that slot.
   */
  private final Provider<DateFormatter> dateFormatterProvider;

  private final Provider<UrlHelper> urlHelperProvider;

  private final Provider<ReaderConfig> readerConfigProvider;

  public ReaderFactory(ReaderModule builder, Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<StatisticManager> statisticManagerProvider,
      Provider<DateFormatter> dateFormatterProvider, Provider<UrlHelper> urlHelperProvider,
      Provider<ReaderConfig> readerConfigProvider) {
    this.builder = builder;
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.urlHelperProvider = urlHelperProvider;
    this.readerConfigProvider = readerConfigProvider;
  }

  @Override
  public Reader get() {
    // If any provider throws, no Reader is built; the providers before it in this list have
    // already been called.
    return provide(builder, contextProvider.get(), apiServiceProvider.get(), loginHelperProvider.get(), statisticManagerProvider.get(), dateFormatterProvider.get(), urlHelperProvider.get(), readerConfigProvider.get());
  }

  public static ReaderFactory create(ReaderModule builder, Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<StatisticManager> statisticManagerProvider,
      Provider<DateFormatter> dateFormatterProvider, Provider<UrlHelper> urlHelperProvider,
      Provider<ReaderConfig> readerConfigProvider) {
    return new ReaderFactory(builder, contextProvider, apiServiceProvider, loginHelperProvider, statisticManagerProvider, dateFormatterProvider, urlHelperProvider, readerConfigProvider);
  }

  /**
   * With the ReaderModule shown, the check below never fails, since createReader returns a newly
   * constructed Reader; it only matters for an override that returns null.
   */
  public static Reader provide(ReaderModule instance, Context context, ApiService2 apiService2,
      LoginHelper loginHelper, StatisticManager statisticManager, DateFormatter dateFormatter,
      UrlHelper urlHelper, ReaderConfig readerConfig) {
    return Preconditions.checkNotNull(instance.createReader(context, apiService2, loginHelper, statisticManager, dateFormatter, urlHelper, readerConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
