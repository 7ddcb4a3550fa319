/*
 * Supplies a BookmarksAdapter by calling FragmentModule.provideBookmarksAdapter on each get().
 * That method constructs a new adapter, so no two callers share one, and Dagger's null check
 * guards the result.
 */
package app.di2;

import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksAdapter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookmarksAdapterFactory implements Provider<BookmarksAdapter> {
  private final FragmentModule module;

  public BookmarksAdapterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public BookmarksAdapter get() {
    return proxyProvideBookmarksAdapter(module);
  }

  public static BookmarksAdapterFactory create(FragmentModule module) {
    return new BookmarksAdapterFactory(module);
  }

  public static BookmarksAdapter proxyProvideBookmarksAdapter(FragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideBookmarksAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
