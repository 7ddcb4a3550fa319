/*
 * get() resolves a Context, AppSettings, AppConfig and LocalDataSource in that order, then
 * delegates to the static provideSearchIndex, which calls the module and rejects a null result
 * with a NullPointerException. The constructor only stores the providers, so no dependency is
 * resolved until get() runs.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppSettings;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import helper.DeviceHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a DeviceHelper via RepositoryModule.provideFileManager from a Context, AppSettings, AppConfig
 * and LocalDataSource.
 */
public final class SearchIndexFactory implements Provider<DeviceHelper> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the AppSettings passed second.
   */
  private final Provider<AppSettings> serializerProvider;

  /**
   * Supplies the AppConfig passed third.
   */
  private final Provider<AppConfig> networkClientProvider;

  /**
   * Supplies the LocalDataSource passed fourth, the same type ConnectionManagerFactory feeds to
   * its module.
   */
  private final Provider<LocalDataSource> localDatabaseProvider;

  public SearchIndexFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppSettings> serializerProvider, Provider<AppConfig> networkClientProvider,
      Provider<LocalDataSource> localDatabaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serializerProvider = serializerProvider;
    this.networkClientProvider = networkClientProvider;
    this.localDatabaseProvider = localDatabaseProvider;
  }

  /**
   * Because arguments are evaluated left to right, a throw from an earlier provider skips the
   * later ones and the module.
   */
  @Override
  public DeviceHelper get() {
    return provideSearchIndex(module, contextProvider.get(), serializerProvider.get(), networkClientProvider.get(), localDatabaseProvider.get());
  }

  public static SearchIndexFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AppSettings> serializerProvider,
      Provider<AppConfig> networkClientProvider,
      Provider<LocalDataSource> localDatabaseProvider) {
    return new SearchIndexFactory(module, contextProvider, serializerProvider, networkClientProvider, localDatabaseProvider);
  }

  public static DeviceHelper provideSearchIndex(RepositoryModule instance, Context context,
      AppSettings serializer, AppConfig networkClient, LocalDataSource localDatabase) {
    return Preconditions.checkNotNull(instance.provideFileManager(context, serializer, networkClient, localDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
