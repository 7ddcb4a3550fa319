package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.BookmarkRepository;
import at.apa.pdfwlclient.util.DateFormatter;
import helper.DeviceHelper;
import persistence.Database;
import persistence.Notifier;
import persistence.UserDao;

/**
 * Builds the BookmarkRepository through RepositoryModule.provideBookmarkStore from six resolved
 * dependencies. No instance is kept between calls.
 */
public final class LocalDatabaseFactory implements n7.a_2<BookmarkRepository> {
  private final RepositoryModule module;

  private final n7.a_2<Context> contextProvider;

  private final n7.a_2<DeviceHelper> settingsProvider;

  private final n7.a_2<DateFormatter> utilProvider;

  private final n7.a_2<UserDao> userDaoProvider;

  private final n7.a_2<Notifier> notifierProvider;

  private final n7.a_2<Database> databaseProvider;

  public LocalDatabaseFactory(RepositoryModule module, n7.a_2<Context> contextProvider,
      n7.a_2<DeviceHelper> settingsProvider, n7.a_2<DateFormatter> utilProvider,
      n7.a_2<UserDao> userDaoProvider, n7.a_2<Notifier> notifierProvider,
      n7.a_2<Database> databaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.utilProvider = utilProvider;
    this.userDaoProvider = userDaoProvider;
    this.notifierProvider = notifierProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BookmarkRepository get() {
    // Every provider is resolved on each call, in argument order, before the module runs. A
    // provider that fails stops the build before provideBookmarkStore is reached.
    return provide(module, contextProvider.get(), settingsProvider.get(), utilProvider.get(), userDaoProvider.get(), notifierProvider.get(), databaseProvider.get());
  }

  public static LocalDatabaseFactory create(RepositoryModule module,
      n7.a_2<Context> contextProvider, n7.a_2<DeviceHelper> settingsProvider,
      n7.a_2<DateFormatter> utilProvider, n7.a_2<UserDao> userDaoProvider,
      n7.a_2<Notifier> notifierProvider, n7.a_2<Database> databaseProvider) {
    return new LocalDatabaseFactory(module, contextProvider, settingsProvider, utilProvider, userDaoProvider, notifierProvider, databaseProvider);
  }

  /**
   * The six parameter types are all distinct, so swapping two arguments fails to compile instead
   * of passing the wrong object.
   */
  public static BookmarkRepository provide(RepositoryModule instance, Context context,
      DeviceHelper settings, DateFormatter util, UserDao userDao, Notifier notifier,
      Database database) {
    return g5.b_2.c(instance.provideBookmarkStore(context, settings, util, userDao, notifier, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
