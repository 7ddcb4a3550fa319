package app.di2;

import android.content.Context;

import androidx.work.WorkManager;
import dagger.internal.Preconditions;
import n7.a_2;

/**
 * Hands out the WorkManager that AppModule.provideWorkManager returns for the given context. No
 * reference is stored here.
 */
public final class WorkManagerFactory implements a_2<WorkManager> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public WorkManagerFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provide(module, contextProvider.get());
  }

  public static WorkManagerFactory create(AppModule module, a_2<Context> contextProvider) {
    return new WorkManagerFactory(module, contextProvider);
  }

  /**
   * A null WorkManager from the module throws instead of being injected.
   */
  public static WorkManager provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideWorkManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
