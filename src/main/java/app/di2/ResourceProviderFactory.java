/*
 * get() asks the Context provider, then hands the Context to the static provideResourceProvider,
 * which invokes the module and turns a null result into a NullPointerException carrying the fixed
 * message. Nothing is cached, so each get() repeats both steps.
 */
package app.di2;

import android.content.Context;
import resources.ResourceProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a ResourceProvider from RepositoryModule.provideImageLoader, given a Context.
 */
public final class ResourceProviderFactory implements Provider<ResourceProvider> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public ResourceProviderFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceProvider get() {
    return provideResourceProvider(module, contextProvider.get());
  }

  /**
   * Wraps the constructor without checks; a null module fails on the first get().
   */
  public static ResourceProviderFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new ResourceProviderFactory(module, contextProvider);
  }

  public static ResourceProvider provideResourceProvider(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideImageLoader(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
