/*
 * Builds a DownloadJob through AppModule.provideDownloadWorker from a Context and a
 * DownloadManager. On every call, get() pulls the context first and then the manager, each from
 * its own provider, and passes both to the static provide, which turns a null result into an
 * exception.
 */
package app.di2;

import android.content.Context;

import download.DownloadJob;
import download.DownloadManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadJobFactory implements Provider<DownloadJob> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the DownloadManager that provide receives as downloadWorkerParams.
   */
  private final Provider<DownloadManager> paramsProvider;

  public DownloadJobFactory(AppModule module, Provider<Context> contextProvider,
      Provider<DownloadManager> paramsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public DownloadJob get() {
    return provide(module, contextProvider.get(), paramsProvider.get());
  }

  public static DownloadJobFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<DownloadManager> paramsProvider) {
    return new DownloadJobFactory(module, contextProvider, paramsProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null.
   */
  public static DownloadJob provide(AppModule instance, Context context,
      DownloadManager downloadWorkerParams) {
    return Preconditions.checkNotNull(instance.provideDownloadWorker(context, downloadWorkerParams), "Cannot return null from a non-@Nullable @Provides method");
  }
}
