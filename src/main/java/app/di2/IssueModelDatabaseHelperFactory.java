/*
 * Assembles an IssueModelDatabaseHelper from nine collaborators via
 * AppModule.provideIssueModelDatabaseHelper: the Room database, the reading, favorite and bookmark
 * DAOs, a Notifier, a UserDao, a Tracker, a Database and a ThemeManager. The constructor only
 * stores the providers, so nothing is resolved until get(). Each get() resolves all nine providers
 * in declaration order and passes them by position to the static provide, which null-checks the
 * module's result.
 */
package app.di2;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import dao.ThemeManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import userdata.Database;
import privacyInfo.FavoriteDao;
import dao.BookmarkDao;
import userdata.Notifier;
import privacyInfo.ReadingDao;
import persistence.UserDao;
import userdata.Tracker;

public final class IssueModelDatabaseHelperFactory implements Provider<IssueModelDatabaseHelper> {
  private final AppModule module;

  private final Provider<MpsRoomDb> dbProvider;

  private final Provider<ReadingDao> readingDaoProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  /**
   * Supplies the BookmarkDao, which is passed to the module as its fourth collaborator.
   */
  private final Provider<BookmarkDao> loggerProvider;

  private final Provider<Notifier> notifierProvider;

  /**
   * Supplies the UserDao that provide receives as reporter.
   */
  private final Provider<UserDao> reporterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Database> databaseProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  /**
   * The parameter order here matches create and provide, and every Provider type is distinct, so
   * swapping two providers would not compile.
   */
  public IssueModelDatabaseHelperFactory(AppModule module, Provider<MpsRoomDb> dbProvider,
      Provider<ReadingDao> readingDaoProvider, Provider<FavoriteDao> favoriteDaoProvider,
      Provider<BookmarkDao> loggerProvider, Provider<Notifier> notifierProvider,
      Provider<UserDao> reporterProvider, Provider<Tracker> trackerProvider,
      Provider<Database> databaseProvider, Provider<ThemeManager> themeManagerProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.readingDaoProvider = readingDaoProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.loggerProvider = loggerProvider;
    this.notifierProvider = notifierProvider;
    this.reporterProvider = reporterProvider;
    this.trackerProvider = trackerProvider;
    this.databaseProvider = databaseProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public IssueModelDatabaseHelper get() {
    // If a provider throws, the build stops before the module is called; the providers listed
    // before it have already run by then.
    return provide(module, dbProvider.get(), readingDaoProvider.get(), favoriteDaoProvider.get(), loggerProvider.get(), notifierProvider.get(), reporterProvider.get(), trackerProvider.get(), databaseProvider.get(), themeManagerProvider.get());
  }

  public static IssueModelDatabaseHelperFactory create(AppModule module,
      Provider<MpsRoomDb> dbProvider, Provider<ReadingDao> readingDaoProvider,
      Provider<FavoriteDao> favoriteDaoProvider, Provider<BookmarkDao> loggerProvider,
      Provider<Notifier> notifierProvider, Provider<UserDao> reporterProvider,
      Provider<Tracker> trackerProvider, Provider<Database> databaseProvider,
      Provider<ThemeManager> themeManagerProvider) {
    return new IssueModelDatabaseHelperFactory(module, dbProvider, readingDaoProvider, favoriteDaoProvider, loggerProvider, notifierProvider, reporterProvider, trackerProvider, databaseProvider, themeManagerProvider);
  }

  /**
   * Usable without a factory when all nine values are at hand; a null helper from the module
   * throws NullPointerException.
   */
  public static IssueModelDatabaseHelper provide(AppModule instance, MpsRoomDb db,
      ReadingDao readingDao, FavoriteDao favoriteDao, BookmarkDao logger, Notifier notifier,
      UserDao reporter, Tracker tracker, Database database, ThemeManager themeManager) {
    return Preconditions.checkNotNull(instance.provideIssueModelDatabaseHelper(db, readingDao, favoriteDao, logger, notifier, reporter, tracker, database, themeManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
