/*
 * Supplies a WorkManager by reading a Context from its provider and passing it to
 * AppModule.provideWorkManager. Nothing is cached here, so each get() repeats both the context
 * lookup and the module call.
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkManagerFactory implements Provider<WorkManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public WorkManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provide(module, contextProvider.get());
  }

  public static WorkManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new WorkManagerFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module yields null.
   */
  public static WorkManager provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideWorkManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
