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
import n7.a_2;

/**
 * Provides a Reader through ReaderModule.createReader, which always constructs a new Reader. Since
 * nothing is cached here either, every get() yields a separate instance. The module is held in the
 * field named builder.
 */
public final class ReaderFactory implements a_2<Reader> {
  private final ReaderModule builder;

  private final a_2<Context> contextProvider;

  private final a_2<ApiService2> apiServiceProvider;

  private final a_2<LoginHelper> loginHelperProvider;

  private final a_2<StatisticManager> statisticManagerProvider;

  private final a_2<DateFormatter> dateFormatterProvider;

  private final a_2<UrlHelper> urlHelperProvider;

  private final a_2<ReaderConfig> readerConfigProvider;

  public ReaderFactory(ReaderModule builder, a_2<Context> contextProvider,
      a_2<ApiService2> apiServiceProvider, a_2<LoginHelper> loginHelperProvider,
      a_2<StatisticManager> statisticManagerProvider,
      a_2<DateFormatter> dateFormatterProvider, a_2<UrlHelper> urlHelperProvider,
      a_2<ReaderConfig> readerConfigProvider) {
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
    // All seven providers are queried in parameter order on each call, context first and
    // readerConfig last.
    return provide(builder, contextProvider.get(), apiServiceProvider.get(), loginHelperProvider.get(), statisticManagerProvider.get(), dateFormatterProvider.get(), urlHelperProvider.get(), readerConfigProvider.get());
  }

  public static ReaderFactory create(ReaderModule builder, a_2<Context> contextProvider,
      a_2<ApiService2> apiServiceProvider, a_2<LoginHelper> loginHelperProvider,
      a_2<StatisticManager> statisticManagerProvider,
      a_2<DateFormatter> dateFormatterProvider, a_2<UrlHelper> urlHelperProvider,
      a_2<ReaderConfig> readerConfigProvider) {
    return new ReaderFactory(builder, contextProvider, apiServiceProvider, loginHelperProvider, statisticManagerProvider, dateFormatterProvider, urlHelperProvider, readerConfigProvider);
  }

  /**
   * Arguments pass straight through to createReader in the same order. Because createReader
   * returns a new object, this null check cannot fail as written.
   */
  public static Reader provide(ReaderModule instance, Context context, ApiService2 apiService2,
      LoginHelper loginHelper, StatisticManager statisticManager, DateFormatter dateFormatter,
      UrlHelper urlHelper, ReaderConfig readerConfig) {
    return Preconditions.checkNotNull(instance.createReader(context, apiService2, loginHelper, statisticManager, dateFormatter, urlHelper, readerConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
