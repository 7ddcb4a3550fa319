/*
 * Exposes ActivityModule.getContext() as a Context provider; get(), create and provide all lead to
 * the same null-checked module call, and only the module is stored.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  private final ActivityModule module;

  public ContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provide(module);
  }

  public static ContextFactory create(ActivityModule module) {
    return new ContextFactory(module);
  }

  /**
   * Fails with NullPointerException if getContext() yields null.
   */
  public static Context provide(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
