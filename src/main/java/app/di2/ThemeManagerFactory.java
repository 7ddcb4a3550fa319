/*
 * Supplies a ThemeManager built by AppModule.provideTagDao from a provided Context; a null result
 * becomes a NullPointerException with the fixed message.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dao.ThemeManager;

public final class ThemeManagerFactory implements Provider<ThemeManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ThemeManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ThemeManager get() {
    return provideThemeManager(module, contextProvider.get());
  }

  public static ThemeManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ThemeManagerFactory(module, contextProvider);
  }

  /**
   * Shared by get() and direct callers so the null check exists only once.
   */
  public static ThemeManager provideThemeManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideTagDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
