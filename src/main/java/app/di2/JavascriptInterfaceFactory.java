/*
 * Exposes ActivityModule.createJavascriptInterface as a Provider of
 * SynchronousJavascriptInterface, calling the module again on every get() with no inputs and
 * nothing stored.
 */
package app.di2;

import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class JavascriptInterfaceFactory implements Provider<SynchronousJavascriptInterface> {
  private final ActivityModule module;

  public JavascriptInterfaceFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public SynchronousJavascriptInterface get() {
    return provide(module);
  }

  public static JavascriptInterfaceFactory create(ActivityModule module) {
    return new JavascriptInterfaceFactory(module);
  }

  /**
   * Rejects a null interface from the module with NullPointerException and the message below.
   */
  public static SynchronousJavascriptInterface provide(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.createJavascriptInterface(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
