/*
 * get() resolves eight dependencies from their providers and passes them through the static
 * provideRemoteDataSource into RepositoryModule.provideArticleRemoteSource, in the order Context,
 * ApiService2, AppSettings, AppConfig, StatisticManager, RxStringMessageBus, DateFormatter,
 * DeviceHelper. The constructor only stores the providers, so no dependency is created until the
 * first get(). A null result from the module becomes a NullPointerException with the fixed
 * message.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import helper.DeviceHelper;
import dagger.internal.Preconditions;
import repository.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Provides a BookmarkSyncHelper from RepositoryModule.provideArticleRemoteSource, which takes eight
 * dependencies. Field names do not follow their types. The type, not the name, decides what each
 * provider supplies.
 */
public final class RemoteDataSourceFactory2 implements Provider<BookmarkSyncHelper> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ApiService2 passed second.
   */
  private final Provider<ApiService2> preferencesProvider;

  /**
   * Supplies the AppSettings passed third.
   */
  private final Provider<AppSettings> serializerProvider;

  /**
   * Supplies the AppConfig passed fourth.
   */
  private final Provider<AppConfig> networkClientProvider;

  /**
   * Supplies the StatisticManager passed fifth.
   */
  private final Provider<StatisticManager> errorHandlerProvider;

  /**
   * Supplies the RxStringMessageBus passed sixth.
   */
  private final Provider<RxStringMessageBus> settingsRepositoryProvider;

  /**
   * Supplies the DateFormatter passed seventh, the type ConnectionManagerFactory produces.
   */
  private final Provider<DateFormatter> connectionManagerProvider;

  /**
   * Supplies the DeviceHelper passed last, the type SearchIndexFactory produces.
   */
  private final Provider<DeviceHelper> searchIndexProvider;

  public RemoteDataSourceFactory2(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> preferencesProvider, Provider<AppSettings> serializerProvider,
      Provider<AppConfig> networkClientProvider,
      Provider<StatisticManager> errorHandlerProvider,
      Provider<RxStringMessageBus> settingsRepositoryProvider,
      Provider<DateFormatter> connectionManagerProvider,
      Provider<DeviceHelper> searchIndexProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.serializerProvider = serializerProvider;
    this.networkClientProvider = networkClientProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.searchIndexProvider = searchIndexProvider;
  }

  /**
   * The nine argument expressions are evaluated left to right, so the module field is read first
   * and the providers follow in field order; a throw from any provider skips the rest and the
   * module call.
   */
  @Override
  public BookmarkSyncHelper get() {
    return provideRemoteDataSource(module, contextProvider.get(), preferencesProvider.get(), serializerProvider.get(), networkClientProvider.get(), errorHandlerProvider.get(), settingsRepositoryProvider.get(), connectionManagerProvider.get(), searchIndexProvider.get());
  }

  /**
   * Mirrors the constructor with no argument checks; a null provider surfaces only when get()
   * dereferences it.
   */
  public static RemoteDataSourceFactory2 create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<ApiService2> preferencesProvider,
      Provider<AppSettings> serializerProvider, Provider<AppConfig> networkClientProvider,
      Provider<StatisticManager> errorHandlerProvider,
      Provider<RxStringMessageBus> settingsRepositoryProvider,
      Provider<DateFormatter> connectionManagerProvider,
      Provider<DeviceHelper> searchIndexProvider) {
    return new RemoteDataSourceFactory2(module, contextProvider, preferencesProvider, serializerProvider, networkClientProvider, errorHandlerProvider, settingsRepositoryProvider, connectionManagerProvider, searchIndexProvider);
  }

  /**
   * Lets a caller with all eight dependencies in hand skip the providers, with the same null check
   * as the get() path.
   */
  public static BookmarkSyncHelper provideRemoteDataSource(RepositoryModule instance, Context context,
      ApiService2 preferences, AppSettings serializer, AppConfig networkClient,
      StatisticManager errorHandler, RxStringMessageBus settingsRepository,
      DateFormatter connectionManager, DeviceHelper searchIndex) {
    return Preconditions.checkNotNull(instance.provideArticleRemoteSource(context, preferences, serializer, networkClient, errorHandler, settingsRepository, connectionManager, searchIndex), "Cannot return null from a non-@Nullable @Provides method");
  }
}
