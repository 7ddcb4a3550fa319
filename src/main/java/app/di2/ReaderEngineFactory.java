/*
 * Assembles a ReaderEngine by pulling five dependencies from their providers and passing them to
 * AppModule.provideSyncProcessor through the static provideReaderEngine. The argument order there
 * is Context, AppConfig, ReaderRepository, StatisticManager, AppSettings, matching the
 * constructor's parameter order. A null from the module raises a NullPointerException with the
 * fixed message.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppSettings;
import app.tracking.StatisticManager;
import dagger.internal.Preconditions;
import reader.ReaderEngine;
import repository.ReaderRepository;
import javax.inject.Provider;

public final class ReaderEngineFactory implements Provider<ReaderEngine> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the AppConfig passed second.
   */
  private final Provider<AppConfig> networkClientProvider;

  /**
   * Supplies the ReaderRepository passed third.
   */
  private final Provider<ReaderRepository> bookmarkRepositoryProvider;

  /**
   * Supplies the StatisticManager passed fourth.
   */
  private final Provider<StatisticManager> errorHandlerProvider;

  /**
   * Supplies the AppSettings passed last.
   */
  private final Provider<AppSettings> serializerProvider;

  public ReaderEngineFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppConfig> networkClientProvider,
      Provider<ReaderRepository> bookmarkRepositoryProvider,
      Provider<StatisticManager> errorHandlerProvider,
      Provider<AppSettings> serializerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkClientProvider = networkClientProvider;
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.serializerProvider = serializerProvider;
  }

  /**
   * Providers are called left to right; if one throws, the later providers and the module are not
   * reached.
   */
  @Override
  public ReaderEngine get() {
    return provideReaderEngine(module, contextProvider.get(), networkClientProvider.get(), bookmarkRepositoryProvider.get(), errorHandlerProvider.get(), serializerProvider.get());
  }

  /**
   * Performs no argument checks; a null provider fails only when get() calls it.
   */
  public static ReaderEngineFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<AppConfig> networkClientProvider,
      Provider<ReaderRepository> bookmarkRepositoryProvider,
      Provider<StatisticManager> errorHandlerProvider,
      Provider<AppSettings> serializerProvider) {
    return new ReaderEngineFactory(module, contextProvider, networkClientProvider, bookmarkRepositoryProvider, errorHandlerProvider, serializerProvider);
  }

  public static ReaderEngine provideReaderEngine(AppModule instance, Context context,
      AppConfig networkClient, ReaderRepository bookmarkRepository,
      StatisticManager errorHandler, AppSettings serializer) {
    return Preconditions.checkNotNull(instance.provideSyncProcessor(context, networkClient, bookmarkRepository, errorHandler, serializer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
