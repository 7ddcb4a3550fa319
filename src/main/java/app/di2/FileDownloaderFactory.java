/*
 * get() collects five dependencies from their providers and forwards them unchanged, in the same
 * order, to the static provideFileDownloader, which calls the module and throws a
 * NullPointerException if it returns null. The constructor only stores the providers and they are
 * queried only inside get(), so building the factory does not touch any dependency.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppSettings;
import at.apa.pdfwlclient.data.remote.DownloadRemoteSource;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadClient;
import at.apa.pdfwlclient.util.FileUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Provides a DownloadRemoteSource via RepositoryModule.provideDownloadRemoteSource. It needs a Context,
 * AppSettings, AppConfig, FileUtil and a DownloadClient typed on OkHttp Request and Response.
 */
public final class FileDownloaderFactory implements Provider<DownloadRemoteSource> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the AppSettings passed second to the module.
   */
  private final Provider<AppSettings> serializerProvider;

  /**
   * Supplies the AppConfig passed third to the module.
   */
  private final Provider<AppConfig> networkClientProvider;

  /**
   * Supplies the FileUtil passed fourth to the module.
   */
  private final Provider<FileUtil> connectionManagerProvider;

  /**
   * Supplies the DownloadClient passed fifth and last to the module.
   */
  private final Provider<DownloadClient<Request, Response>> requestWrapperProvider;

  public FileDownloaderFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppSettings> serializerProvider, Provider<AppConfig> networkClientProvider,
      Provider<FileUtil> connectionManagerProvider,
      Provider<DownloadClient<Request, Response>> requestWrapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serializerProvider = serializerProvider;
    this.networkClientProvider = networkClientProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.requestWrapperProvider = requestWrapperProvider;
  }

  /**
   * Arguments are evaluated left to right, so the providers run from Context through
   * DownloadClient; if one throws, the later ones and the module are skipped.
   */
  @Override
  public DownloadRemoteSource get() {
    return provideFileDownloader(module, contextProvider.get(), serializerProvider.get(), networkClientProvider.get(), connectionManagerProvider.get(), requestWrapperProvider.get());
  }

  public static FileDownloaderFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AppSettings> serializerProvider,
      Provider<AppConfig> networkClientProvider, Provider<FileUtil> connectionManagerProvider,
      Provider<DownloadClient<Request, Response>> requestWrapperProvider) {
    return new FileDownloaderFactory(module, contextProvider, serializerProvider, networkClientProvider, connectionManagerProvider, requestWrapperProvider);
  }

  public static DownloadRemoteSource provideFileDownloader(RepositoryModule instance, Context context,
      AppSettings serializer, AppConfig networkClient, FileUtil connectionManager,
      DownloadClient<Request, Response> requestWrapper) {
    return Preconditions.checkNotNull(instance.provideDownloadRemoteSource(context, serializer, networkClient, connectionManager, requestWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
