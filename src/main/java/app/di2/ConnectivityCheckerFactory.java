/*
 * Turns a Context into a FileUtil: get() resolves the Context and routes it through the static
 * provideConnectivityChecker. That method calls the RepositoryModule method of the same name and
 * rejects a null result with a NullPointerException.
 */
package app.di2;

import android.content.Context;
import at.apa.pdfwlclient.util.FileUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FileUtil that RepositoryModule.provideConnectivityChecker builds. A Context is fetched
 * from contextProvider again on every get().
 */
public final class ConnectivityCheckerFactory implements Provider<FileUtil> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public ConnectivityCheckerFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileUtil get() {
    return provideConnectivityChecker(module, contextProvider.get());
  }

  /**
   * create and the constructor do the same thing; both only store the module and the provider, so
   * nothing is built until get() is called.
   */
  public static ConnectivityCheckerFactory create(RepositoryModule module, Provider<Context> contextProvider) {
    return new ConnectivityCheckerFactory(module, contextProvider);
  }

  public static FileUtil provideConnectivityChecker(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideConnectivityChecker(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
