/*
 * Turns a DialogFragmentHolder into a FragmentManager provider. Each get() asks the holder again,
 * so the manager comes from the fragment's activity at the time of the call.
 */
package app.di2;

import androidx.fragment.app.FragmentManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FragmentManagerFactory implements Provider<FragmentManager> {
  private final DialogFragmentHolder holder;

  public FragmentManagerFactory(DialogFragmentHolder holder) {
    this.holder = holder;
  }

  @Override
  public FragmentManager get() {
    return provide(holder);
  }

  public static FragmentManagerFactory create(DialogFragmentHolder holder) {
    return new FragmentManagerFactory(holder);
  }

  /**
   * This can fail in two places: the holder throws if its fragment is detached, and a null manager
   * fails the check below.
   */
  public static FragmentManager provide(DialogFragmentHolder instance) {
    return Preconditions.checkNotNull(instance.getFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
