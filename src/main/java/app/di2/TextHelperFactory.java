/*
 * Exposes RepositoryModule2.provideTextHelper as a Provider<TextHelper>, with get() and the static
 * provide sharing one null-checked path.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import helper.TextHelper;

/**
 * Supplies TextHelper from RepositoryModule2. It takes no inputs, and every get() calls
 * provideTextHelper anew.
 */
public final class TextHelperFactory implements Provider<TextHelper> {
  private final RepositoryModule2 module;

  public TextHelperFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public TextHelper get() {
    return provide(module);
  }

  public static TextHelperFactory create(RepositoryModule2 module) {
    return new TextHelperFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException with the message below rather
   * than passing null on.
   */
  public static TextHelper provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideTextHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
