package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;

/**
 * Supplies the MpsRoomDb from AppModule.provideDatabase. The factory holds no instance, so each
 * get() asks the module again with the Context its provider currently yields.
 */
public final class RoomDatabaseFactory implements n7.a_2<MpsRoomDb> {
  private final AppModule module;

  private final n7.a_2<Context> contextProvider;

  public RoomDatabaseFactory(AppModule module, n7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MpsRoomDb get() {
    return provide(module, contextProvider.get());
  }

  public static RoomDatabaseFactory create(AppModule module,
      n7.a_2<Context> contextProvider) {
    return new RoomDatabaseFactory(module, contextProvider);
  }

  public static MpsRoomDb provide(AppModule instance, Context context) {
    return g5.b_2.c(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
