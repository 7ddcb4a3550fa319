/*
 * Produces a StorageManager from AppModule.provideSettingsDao and a provided Context, throwing a
 * NullPointerException with the fixed message when the module returns null.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dao.StorageManager;

public final class StorageManagerFactory implements Provider<StorageManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public StorageManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Queries the Context provider and runs the module again on each call; whether an instance is
   * reused is up to the module.
   */
  @Override
  public StorageManager get() {
    return provideStorageManager(module, contextProvider.get());
  }

  public static StorageManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new StorageManagerFactory(module, contextProvider);
  }

  public static StorageManager provideStorageManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSettingsDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
