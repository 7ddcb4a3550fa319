/*
 * Supplies a DocumentDao. Each get() takes a context from its provider, passes it to
 * AppModule.provideDocumentDao, and rejects a null result through Dagger's Preconditions.
 * RepositoryModule.provideSyncManager is one consumer of this DAO.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;

import dao.DocumentDao;

import javax.inject.Provider;

public final class DocumentDaoFactory implements Provider<DocumentDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DocumentDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentDao get() {
    return proxyProvideDocumentDao(module, contextProvider.get());
  }

  public static DocumentDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new DocumentDaoFactory(module, contextProvider);
  }

  public static DocumentDao proxyProvideDocumentDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDocumentDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
