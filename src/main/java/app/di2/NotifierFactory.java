/*
 * Supplies a Notifier from AppModule.provideDownloadDao given a provided Context, turning a null
 * result into a NullPointerException.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import userdata.Notifier;

public final class NotifierFactory implements Provider<Notifier> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public NotifierFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Keeps no Notifier, so each call reaches both the Context provider and the module.
   */
  @Override
  public Notifier get() {
    return provideNotifier(module, contextProvider.get());
  }

  public static NotifierFactory create(AppModule module, Provider<Context> contextProvider) {
    return new NotifierFactory(module, contextProvider);
  }

  /**
   * Static form taking the Context directly, with the same check.
   */
  public static Notifier provideNotifier(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDownloadDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
