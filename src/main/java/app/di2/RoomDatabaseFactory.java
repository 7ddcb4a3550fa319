/*
 * Supplies the MpsRoomDb by passing a Context, resolved on each get(), to
 * AppModule.provideDatabase.
 */
package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RoomDatabaseFactory implements Provider<MpsRoomDb> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public RoomDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MpsRoomDb get() {
    return provide(module, contextProvider.get());
  }

  public static RoomDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new RoomDatabaseFactory(module, contextProvider);
  }

  /**
   * This class keeps no database between calls, so any sharing is up to provideDatabase; a null
   * result throws a NullPointerException with the message.
   */
  public static MpsRoomDb provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
