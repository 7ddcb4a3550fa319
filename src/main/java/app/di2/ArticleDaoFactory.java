/*
 * Supplies an ArticleDao on request. get() first resolves the Context provider, then calls
 * AppModule.provideArticleDao and lets Dagger's Preconditions throw if null comes back. The static
 * create and proxy methods offer the same construction without holding a factory instance.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;

import dao.ArticleDao;

import javax.inject.Provider;

public final class ArticleDaoFactory implements Provider<ArticleDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ArticleDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ArticleDao get() {
    return proxyProvideArticleDao(module, contextProvider.get());
  }

  public static ArticleDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ArticleDaoFactory(module, contextProvider);
  }

  public static ArticleDao proxyProvideArticleDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideArticleDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
