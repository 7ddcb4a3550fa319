/*
 * Produces a Database by giving a provided Context to AppModule.provideCategoryDao; a null return
 * becomes a NullPointerException with the fixed message.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import userdata.Database;

public final class DatabaseFactory implements Provider<Database> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Asks the Context provider on every call and keeps no Database, so whether an instance is
   * reused depends entirely on the module.
   */
  @Override
  public Database get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static Database provideDatabase(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideCategoryDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
