package app.di2;

import android.content.Context;

import app.helper.ViewUtil;
import dagger.internal.Preconditions;
import n7.a_2;

/**
 * Supplies ViewUtil from DataModule.provideManagerFactory for the given context. Each get() reads
 * the context provider and calls the module again.
 */
public final class ViewUtilFactory implements a_2<ViewUtil> {
  private final DataModule module;

  private final a_2<Context> contextProvider;

  public ViewUtilFactory(DataModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewUtil get() {
    return provide(module, contextProvider.get());
  }

  public static ViewUtilFactory create(DataModule module, a_2<Context> contextProvider) {
    return new ViewUtilFactory(module, contextProvider);
  }

  /**
   * Throws if the module returns null.
   */
  public static ViewUtil provide(DataModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideManagerFactory(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
