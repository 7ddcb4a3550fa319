/*
 * Creates a DownloadManagerUtil on demand. get() resolves a Context, a DownloadRemoteSource, an
 * ApiService2 and a DateFormatter in that order. The static provideDownloadManagerUtil then hands
 * them to RepositoryModule and null-checks the result. The constructor and create only store the
 * providers.
 */
package app.di2;

import android.content.Context;
import at.apa.pdfwlclient.data.remote.DownloadRemoteSource;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.DownloadManagerUtil;
import app.dradavo.ApiService2;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a DownloadManagerUtil from RepositoryModule, built from a Context, DownloadRemoteSource,
 * ApiService2 and DateFormatter.
 */
public final class DownloadManagerUtilFactory implements Provider<DownloadManagerUtil> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DownloadRemoteSource> downloadRemoteSourceProvider;

  private final Provider<ApiService2> apiService2Provider;

  private final Provider<DateFormatter> dateFormatterProvider;

  /**
   * Storing the providers rather than their values defers creating the four dependencies until
   * get() is called.
   */
  public DownloadManagerUtilFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<DownloadRemoteSource> downloadRemoteSourceProvider, Provider<ApiService2> apiService2Provider,
      Provider<DateFormatter> dateFormatterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloadRemoteSourceProvider = downloadRemoteSourceProvider;
    this.apiService2Provider = apiService2Provider;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  /**
   * No instance is kept between calls, so two get() calls invoke the module twice. Whether they
   * return the same object depends on the module and the providers.
   */
  @Override
  public DownloadManagerUtil get() {
    return provideDownloadManagerUtil(module, contextProvider.get(), downloadRemoteSourceProvider.get(), apiService2Provider.get(), dateFormatterProvider.get());
  }

  public static DownloadManagerUtilFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<DownloadRemoteSource> downloadRemoteSourceProvider, Provider<ApiService2> apiService2Provider,
      Provider<DateFormatter> dateFormatterProvider) {
    return new DownloadManagerUtilFactory(module, contextProvider, downloadRemoteSourceProvider, apiService2Provider, dateFormatterProvider);
  }

  /**
   * Callers that already hold the four values can use this method directly. A null from the module
   * becomes a NullPointerException with the message below.
   */
  public static DownloadManagerUtil provideDownloadManagerUtil(RepositoryModule instance, Context context,
      DownloadRemoteSource downloadRemoteSource, ApiService2 apiService2, DateFormatter dateFormatter) {
    return Preconditions.checkNotNull(instance.provideDownloadManagerUtil(context, downloadRemoteSource, apiService2, dateFormatter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
