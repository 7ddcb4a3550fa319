/*
 * Supplies a PageRenderer by asking a PdfHelper provider for a helper and passing it to
 * AppModule.provideBookmarkRepository. Each get() reads the provider again and goes through the
 * static provide, which rejects a null result from the module.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import issue.PageRenderer;
import helper.PdfHelper;

public final class BookmarkRepositoryFactory implements Provider<PageRenderer> {
  private final AppModule module;

  private final Provider<PdfHelper> pdfHelperProvider;

  public BookmarkRepositoryFactory(AppModule module, Provider<PdfHelper> pdfHelperProvider) {
    this.module = module;
    this.pdfHelperProvider = pdfHelperProvider;
  }

  @Override
  public PageRenderer get() {
    return provide(module, pdfHelperProvider.get());
  }

  public static BookmarkRepositoryFactory create(AppModule module, Provider<PdfHelper> pdfHelperProvider) {
    return new BookmarkRepositoryFactory(module, pdfHelperProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null.
   */
  public static PageRenderer provide(AppModule instance, PdfHelper pdfHelper) {
    return Preconditions.checkNotNull(instance.provideBookmarkRepository(pdfHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
