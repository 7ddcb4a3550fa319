/*
 * Returns a Tracker from AppModule.provideIssueCacheDao given a provided Context, turning a null
 * result into a NullPointerException.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import userdata.Tracker;

public final class TrackerFactory implements Provider<Tracker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public TrackerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * No Tracker is cached; each call reaches the Context provider and the module again.
   */
  @Override
  public Tracker get() {
    return provideTracker(module, contextProvider.get());
  }

  public static TrackerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new TrackerFactory(module, contextProvider);
  }

  public static Tracker provideTracker(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideIssueCacheDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
