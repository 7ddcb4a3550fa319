/*
 * Exposes FragmentModule.provideActivityContext as a Provider<Context>, rejecting a null Context
 * with a NullPointerException before any dependent object is built.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the Context returned by FragmentModule.provideActivityContext, asked anew on each get().
 */
public final class ContextFactory2 implements Provider<Context> {
  private final FragmentModule module;

  public ContextFactory2(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory2 create(FragmentModule module) {
    return new ContextFactory2(module);
  }

  /**
   * The null check sits here so that get() and direct static callers share it.
   */
  public static Context provideContext(FragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
