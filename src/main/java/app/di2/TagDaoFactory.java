/*
 * Turns a Context into a ThemeManager through AppModule.provideTagDao. get() resolves the Context
 * and hands it to the static provideTagDao.
 */
package app.di2;

import android.content.Context;
import dao.ThemeManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the tag DAO from AppModule.provideTagDao. Nothing is cached here, so each get() calls the
 * module again.
 */
public final class TagDaoFactory implements Provider<ThemeManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public TagDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ThemeManager get() {
    return provideTagDao(module, contextProvider.get());
  }

  public static TagDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new TagDaoFactory(module, contextProvider);
  }

  /**
   * The object is bound by the ThemeManager type, so search for that type to find its users. A
   * null from the module raises a NullPointerException with this message.
   */
  public static ThemeManager provideTagDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideTagDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
