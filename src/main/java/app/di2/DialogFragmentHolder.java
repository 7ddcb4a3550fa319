/*
 * Holds a DialogFragment so that its host activity's support FragmentManager can be looked up on
 * demand.
 */
package app.di2;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogFragmentHolder {
  private DialogFragment fragment;

  public DialogFragmentHolder(DialogFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The lookup happens at call time, so the fragment must be attached; getActivity() returns null
   * otherwise, and this throws NullPointerException.
   */
  public FragmentManager getFragmentManager() {
    return fragment.getActivity().getSupportFragmentManager();
  }
}
