/*
 * Assembles an IssueDownloadClient from an AppModule plus nine dependency providers. The
 * constructor and create only store the providers. get() resolves all of them and forwards the
 * values to the static provideDownloadClient, which calls AppModule.provideDownloadClient and
 * null-checks what it returns. Nothing is cached, so each get() resolves every provider and calls
 * the module again.
 */
package app.di2;

import android.content.Context;
import issue.PageRenderer;
import issue.IssueDownloadClient;
import helper.ImageHelper;
import helper.NetworkHelper;
import helper.ZipHelper;
import app.dradavo.ApiService2;
import repository.BookmarkRepository;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadClient;
import at.apa.pdfwlclient.util.FileUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadClientFactory implements Provider<IssueDownloadClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiService2Provider;

  private final Provider<BookmarkRepository> bookmarkRepositoryProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  private final Provider<ZipHelper> zipHelperProvider;

  private final Provider<FileUtil> fileUtilProvider;

  /**
   * The wrapper is typed over OkHttp's Request and Response, so only a DownloadClient with exactly
   * those type arguments fits here.
   */
  private final Provider<DownloadClient<Request, Response>> downloadWrapperProvider;

  /**
   * This provider supplies a PageRenderer; it is resolved last in get() and passed on as the
   * apiService argument.
   */
  private final Provider<PageRenderer> apiServiceProvider;

  public DownloadClientFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<BookmarkRepository> bookmarkRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider, Provider<ImageHelper> imageHelperProvider,
      Provider<ZipHelper> zipHelperProvider, Provider<FileUtil> fileUtilProvider,
      Provider<DownloadClient<Request, Response>> downloadWrapperProvider,
      Provider<PageRenderer> apiServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiService2Provider = apiService2Provider;
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.zipHelperProvider = zipHelperProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.downloadWrapperProvider = downloadWrapperProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * get() calls the providers in argument order, contextProvider first and apiServiceProvider
   * last. An exception from any of them ends the call before the module runs. A provider that does
   * not cache yields fresh objects on each call.
   */
  @Override
  public IssueDownloadClient get() {
    return provideDownloadClient(module, contextProvider.get(), apiService2Provider.get(), bookmarkRepositoryProvider.get(), networkHelperProvider.get(), imageHelperProvider.get(), zipHelperProvider.get(), fileUtilProvider.get(), downloadWrapperProvider.get(), apiServiceProvider.get());
  }

  public static DownloadClientFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<BookmarkRepository> bookmarkRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider, Provider<ImageHelper> imageHelperProvider,
      Provider<ZipHelper> zipHelperProvider, Provider<FileUtil> fileUtilProvider,
      Provider<DownloadClient<Request, Response>> downloadWrapperProvider,
      Provider<PageRenderer> apiServiceProvider) {
    return new DownloadClientFactory(module, contextProvider, apiService2Provider, bookmarkRepositoryProvider, networkHelperProvider, imageHelperProvider, zipHelperProvider, fileUtilProvider, downloadWrapperProvider, apiServiceProvider);
  }

  /**
   * Takes values that are already resolved, so a caller holding the objects can build a client
   * without providers. The arguments pass to the module unchanged and in the same order.
   */
  public static IssueDownloadClient provideDownloadClient(AppModule instance, Context context,
      ApiService2 apiService2, BookmarkRepository bookmarkRepository, NetworkHelper networkHelper, ImageHelper imageHelper, ZipHelper zipHelper,
      FileUtil fileUtil, DownloadClient<Request, Response> downloadWrapper, PageRenderer apiService) {
    // A null from the module raises a NullPointerException with this message rather than reaching
    // the injection site.
    return Preconditions.checkNotNull(instance.provideDownloadClient(context, apiService2, bookmarkRepository, networkHelper, imageHelper, zipHelper, fileUtil, downloadWrapper, apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
