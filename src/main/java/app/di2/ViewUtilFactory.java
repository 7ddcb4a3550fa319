/*
 * Wraps a RepositoryModule method that takes a context as a Provider<ViewUtil>. Only the context
 * provider is stored, not a Context, so each get() uses whatever Context that provider returns at
 * the time.
 */
package app.di2;

import android.content.Context;

import helper.ViewUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ViewUtil from RepositoryModule.provideManagerFactory for the given context. Each get() reads
 * the context provider and calls the module again.
 */
public final class ViewUtilFactory implements Provider<ViewUtil> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public ViewUtilFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewUtil get() {
    return provide(module, contextProvider.get());
  }

  public static ViewUtilFactory create(RepositoryModule module, Provider<Context> contextProvider) {
    return new ViewUtilFactory(module, contextProvider);
  }

  /**
   * A null ViewUtil from provideManagerFactory throws NullPointerException with the message below.
   */
  public static ViewUtil provide(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideManagerFactory(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
