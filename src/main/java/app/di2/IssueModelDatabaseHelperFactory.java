package app.di2;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import crashlyticsTracking.ThemeManager;
import dagger.internal.Preconditions;
import n7.a_2;
import privacyInfo.Database;
import privacyInfo.FavoriteDao;
import privacyInfo.Logger;
import privacyInfo.Notifier;
import privacyInfo.ReadingDao;
import privacyInfo.Reporter;
import privacyInfo.Tracker;

/**
 * Assembles IssueModelDatabaseHelper from AppModule using nine inputs: the Room database, both
 * DAOs and six further collaborators. Nothing is cached, so each get() resolves all nine providers
 * and calls the module again.
 */
public final class IssueModelDatabaseHelperFactory implements a_2<IssueModelDatabaseHelper> {
  private final AppModule module;

  private final a_2<MpsRoomDb> dbProvider;

  private final a_2<ReadingDao> readingDaoProvider;

  private final a_2<FavoriteDao> favoriteDaoProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<Notifier> notifierProvider;

  private final a_2<Reporter> reporterProvider;

  private final a_2<Tracker> trackerProvider;

  private final a_2<Database> databaseProvider;

  private final a_2<ThemeManager> themeManagerProvider;

  public IssueModelDatabaseHelperFactory(AppModule module, a_2<MpsRoomDb> dbProvider,
      a_2<ReadingDao> readingDaoProvider, a_2<FavoriteDao> favoriteDaoProvider,
      a_2<Logger> loggerProvider, a_2<Notifier> notifierProvider,
      a_2<Reporter> reporterProvider, a_2<Tracker> trackerProvider,
      a_2<Database> databaseProvider, a_2<ThemeManager> themeManagerProvider) {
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
    // Providers are read in parameter order, db first and themeManager last. An exception from one
    // of them stops the rest, and nothing is returned.
    return provide(module, dbProvider.get(), readingDaoProvider.get(), favoriteDaoProvider.get(), loggerProvider.get(), notifierProvider.get(), reporterProvider.get(), trackerProvider.get(), databaseProvider.get(), themeManagerProvider.get());
  }

  public static IssueModelDatabaseHelperFactory create(AppModule module,
      a_2<MpsRoomDb> dbProvider, a_2<ReadingDao> readingDaoProvider,
      a_2<FavoriteDao> favoriteDaoProvider, a_2<Logger> loggerProvider,
      a_2<Notifier> notifierProvider, a_2<Reporter> reporterProvider,
      a_2<Tracker> trackerProvider, a_2<Database> databaseProvider,
      a_2<ThemeManager> themeManagerProvider) {
    return new IssueModelDatabaseHelperFactory(module, dbProvider, readingDaoProvider, favoriteDaoProvider, loggerProvider, notifierProvider, reporterProvider, trackerProvider, databaseProvider, themeManagerProvider);
  }

  /**
   * The nine parameters keep the order of provideIssueModelDatabaseHelper. All nine types differ,
   * so swapping two arguments would not compile. A null result throws.
   */
  public static IssueModelDatabaseHelper provide(AppModule instance, MpsRoomDb db,
      ReadingDao readingDao, FavoriteDao favoriteDao, Logger logger, Notifier notifier,
      Reporter reporter, Tracker tracker, Database database, ThemeManager themeManager) {
    return Preconditions.checkNotNull(instance.provideIssueModelDatabaseHelper(db, readingDao, favoriteDao, logger, notifier, reporter, tracker, database, themeManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
