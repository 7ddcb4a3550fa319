/*
 * Produces a BookmarkDao on each get(). It pulls a Context from contextProvider and hands it, with
 * the AppModule kept from construction, to the static provideBookmarkDao. That method calls the
 * module method of the same name and throws a NullPointerException with a fixed message if the
 * module returns null. No result is stored, so every get() asks the module again.
 */
package app.di2;

import android.content.Context;
import dao.BookmarkDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BookmarkDaoFactory implements Provider<BookmarkDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public BookmarkDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookmarkDao get() {
    return provideBookmarkDao(module, contextProvider.get());
  }

  public static BookmarkDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new BookmarkDaoFactory(module, contextProvider);
  }

  public static BookmarkDao provideBookmarkDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideBookmarkDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
