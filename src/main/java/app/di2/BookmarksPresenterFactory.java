/*
 * Resolves the Context and ViewUtil from their providers, then delegates to the static
 * provideBookmarksPresenter, which calls the module and throws a NullPointerException carrying the
 * fixed message if the module returns null.
 */
package app.di2;

import android.content.Context;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksPresenter;
import helper.ViewUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a BookmarksPresenter through FragmentModule from a Context and a ViewUtil. Every get() returns
 * whatever the module produces, with no caching here.
 */
public final class BookmarksPresenterFactory implements Provider<BookmarksPresenter> {
  private final FragmentModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ViewUtil passed as the module's second argument.
   */
  private final Provider<ViewUtil> appRepositoryProvider;

  public BookmarksPresenterFactory(FragmentModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> appRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  /**
   * The Context provider is asked before the ViewUtil provider, following Java's left-to-right
   * argument order.
   */
  @Override
  public BookmarksPresenter get() {
    return provideBookmarksPresenter(module, contextProvider.get(), appRepositoryProvider.get());
  }

  public static BookmarksPresenterFactory create(FragmentModule module,
      Provider<Context> contextProvider, Provider<ViewUtil> appRepositoryProvider) {
    return new BookmarksPresenterFactory(module, contextProvider, appRepositoryProvider);
  }

  /**
   * Lets a caller that already holds a Context and ViewUtil build a presenter without Provider
   * wrappers, under the same null check.
   */
  public static BookmarksPresenter provideBookmarksPresenter(FragmentModule instance, Context context,
      ViewUtil appRepository) {
    return Preconditions.checkNotNull(instance.provideBookmarksPresenter(context, appRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
