/*
 * get() fetches a Context and then an ApiService2 from their providers and passes both to the
 * static provideUserSession, which calls the module and throws a NullPointerException with the
 * fixed message if it returns null. No result is held, so each get() runs the providers and the
 * module again.
 */
package app.di2;

import android.content.Context;
import app.dradavo.ApiService2;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import billing.BillingManager;

/**
 * Provides a BillingManager obtained from RepositoryModule.provideUserSession with a Context and an
 * ApiService2.
 */
public final class UserSessionFactory implements Provider<BillingManager> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ApiService2 passed as the module's second argument.
   */
  private final Provider<ApiService2> preferencesProvider;

  public UserSessionFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BillingManager get() {
    return provideUserSession(module, contextProvider.get(), preferencesProvider.get());
  }

  public static UserSessionFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> preferencesProvider) {
    return new UserSessionFactory(module, contextProvider, preferencesProvider);
  }

  /**
   * Delegates to RepositoryModule.provideNotificationHelper, and its return value is what callers
   * receive as the BillingManager.
   */
  public static BillingManager provideUserSession(RepositoryModule instance, Context context,
      ApiService2 preferences) {
    return Preconditions.checkNotNull(instance.provideNotificationHelper(context, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
