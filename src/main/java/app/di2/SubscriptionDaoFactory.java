/*
 * Supplies a SubscriptionDao on each get() by fetching a Context from contextProvider and passing
 * it, with the AppModule kept from construction, to provideSubscriptionDao. That static method
 * calls the module and throws a NullPointerException with a fixed message if the module returns
 * null. Nothing is cached, so every call reaches the module.
 */
package app.di2;

import android.content.Context;
import dao.SubscriptionDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscriptionDaoFactory implements Provider<SubscriptionDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public SubscriptionDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionDao get() {
    return provideSubscriptionDao(module, contextProvider.get());
  }

  public static SubscriptionDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new SubscriptionDaoFactory(module, contextProvider);
  }

  public static SubscriptionDao provideSubscriptionDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSubscriptionDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
