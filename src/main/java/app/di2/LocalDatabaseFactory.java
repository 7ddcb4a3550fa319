/*
 * Builds the BookmarkRepository by resolving a Context, DeviceHelper, DateFormatter, UserDao,
 * Notifier and Database from providers and passing them to RepositoryModule.provideBookmarkStore.
 * get() repeats all six lookups on each call and then goes through the static provide, which
 * refuses a null repository.
 */
package app.di2;

import android.content.Context;

import repository.BookmarkRepository;
import at.apa.pdfwlclient.util.DateFormatter;
import helper.DeviceHelper;
import userdata.Database;
import userdata.Notifier;
import persistence.UserDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalDatabaseFactory implements Provider<BookmarkRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolves to the DeviceHelper, which provide forwards as settings.
   */
  private final Provider<DeviceHelper> settingsProvider;

  /**
   * Resolves to the DateFormatter, forwarded as util.
   */
  private final Provider<DateFormatter> utilProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<Database> databaseProvider;

  public LocalDatabaseFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<DeviceHelper> settingsProvider, Provider<DateFormatter> utilProvider,
      Provider<UserDao> userDaoProvider, Provider<Notifier> notifierProvider,
      Provider<Database> databaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.utilProvider = utilProvider;
    this.userDaoProvider = userDaoProvider;
    this.notifierProvider = notifierProvider;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Resolution follows the parameter list, with the context first and the database last; a failing
   * provider stops the call before provideBookmarkStore is reached.
   */
  @Override
  public BookmarkRepository get() {
    return provide(module, contextProvider.get(), settingsProvider.get(), utilProvider.get(), userDaoProvider.get(), notifierProvider.get(), databaseProvider.get());
  }

  public static LocalDatabaseFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<DeviceHelper> settingsProvider,
      Provider<DateFormatter> utilProvider, Provider<UserDao> userDaoProvider,
      Provider<Notifier> notifierProvider, Provider<Database> databaseProvider) {
    return new LocalDatabaseFactory(module, contextProvider, settingsProvider, utilProvider, userDaoProvider, notifierProvider, databaseProvider);
  }

  /**
   * A null from provideBookmarkStore becomes a NullPointerException with the message, so a
   * BookmarkRepository returned here is never null.
   */
  public static BookmarkRepository provide(RepositoryModule instance, Context context,
      DeviceHelper settings, DateFormatter util, UserDao userDao, Notifier notifier,
      Database database) {
    return Preconditions.checkNotNull(instance.provideBookmarkStore(context, settings, util, userDao, notifier, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
