/*
 * Exposes RepositoryModule2.providePdfHelper as a Provider of PdfHelper.
 */
package app.di2;

import helper.PdfHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PdfHelper from RepositoryModule2, whose method takes no arguments.
 */
public final class PdfHelperFactory implements Provider<PdfHelper> {
  private final RepositoryModule2 module;

  public PdfHelperFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public PdfHelper get() {
    return providePdfHelper(module);
  }

  public static PdfHelperFactory create(RepositoryModule2 module) {
    return new PdfHelperFactory(module);
  }

  /**
   * Nothing needs resolving first, so get() comes down to this call. A null from the module raises
   * a NullPointerException with the message below.
   */
  public static PdfHelper providePdfHelper(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.providePdfHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
