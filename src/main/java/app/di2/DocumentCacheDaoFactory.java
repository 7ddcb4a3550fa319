/*
 * Yields a DocumentCacheDao for each get() by fetching a Context from contextProvider and passing
 * it, with the stored AppModule, to provideDocumentCacheDao. That static method null-checks the
 * module's result and turns a null into a NullPointerException instead of handing it on.
 */
package app.di2;

import android.content.Context;
import dao.DocumentCacheDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DocumentCacheDaoFactory implements Provider<DocumentCacheDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DocumentCacheDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentCacheDao get() {
    return provideDocumentCacheDao(module, contextProvider.get());
  }

  public static DocumentCacheDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new DocumentCacheDaoFactory(module, contextProvider);
  }

  public static DocumentCacheDao provideDocumentCacheDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDocumentCacheDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
