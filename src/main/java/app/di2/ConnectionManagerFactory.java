/*
 * get() pulls a Context, AppSettings and LocalDataSource in that order and passes them to the
 * static provideConnectionManager, which runs the module call and the null check. No result is
 * kept, so the module runs on every get().
 */
package app.di2;

import android.content.Context;
import app.config.AppSettings;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.util.DateFormatter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a DateFormatter via RepositoryModule.provideSessionUtils from a Context, AppSettings and
 * LocalDataSource. The class and field names do not follow the types; the types decide the
 * binding.
 */
public final class ConnectionManagerFactory implements Provider<DateFormatter> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the AppSettings given to the module as its second argument.
   */
  private final Provider<AppSettings> serializerProvider;

  /**
   * Supplies the LocalDataSource given to the module as its third argument.
   */
  private final Provider<LocalDataSource> localDatabaseProvider;

  public ConnectionManagerFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppSettings> serializerProvider,
      Provider<LocalDataSource> localDatabaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serializerProvider = serializerProvider;
    this.localDatabaseProvider = localDatabaseProvider;
  }

  @Override
  public DateFormatter get() {
    return provideConnectionManager(module, contextProvider.get(), serializerProvider.get(), localDatabaseProvider.get());
  }

  /**
   * Wraps the constructor without checking its arguments; a null module only fails, with a
   * NullPointerException, when get() first calls through it.
   */
  public static ConnectionManagerFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AppSettings> serializerProvider,
      Provider<LocalDataSource> localDatabaseProvider) {
    return new ConnectionManagerFactory(module, contextProvider, serializerProvider, localDatabaseProvider);
  }

  public static DateFormatter provideConnectionManager(RepositoryModule instance, Context context,
      AppSettings serializer, LocalDataSource localDatabase) {
    // A null from provideSessionUtils becomes a NullPointerException with the message shown, so
    // callers never receive a null DateFormatter.
    return Preconditions.checkNotNull(instance.provideSessionUtils(context, serializer, localDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
