/*
 * Supplies a SearchResultAdapter by calling ActivityModule.createSearchView on every get(), with
 * no other inputs and nothing cached here.
 */
package app.di2;

import at.apa.pdfwlclient.ui.search.SearchResultAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchResultAdapterFactory implements Provider<SearchResultAdapter> {
  private final ActivityModule module;

  public SearchResultAdapterFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public SearchResultAdapter get() {
    return provide(module);
  }

  public static SearchResultAdapterFactory create(ActivityModule module) {
    return new SearchResultAdapterFactory(module);
  }

  /**
   * Throws NullPointerException with the message below if createSearchView returns null.
   */
  public static SearchResultAdapter provide(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.createSearchView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
