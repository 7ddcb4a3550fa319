/*
 * Supplies the ErrorMessageFactory that AppModule.provideFileStore builds from a Context. Each
 * get() resolves the context provider first, constructs a new instance, and throws through
 * Dagger's Preconditions if the module returns null. The result is what ApiService2 receives as
 * fileStore.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;

import error.ErrorMessageFactory;

import javax.inject.Provider;

public final class FileStoreFactory implements Provider<ErrorMessageFactory> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public FileStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ErrorMessageFactory get() {
    return proxyProvideFileStore(module, contextProvider.get());
  }

  public static FileStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new FileStoreFactory(module, contextProvider);
  }

  public static ErrorMessageFactory proxyProvideFileStore(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFileStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
