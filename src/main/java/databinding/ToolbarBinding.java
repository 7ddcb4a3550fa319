/*
 * Wraps a toolbar layout whose root view is itself the Toolbar, so bind casts the given view once
 * and uses it as both root and toolbar.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/** View binding of layout/toolbar.xml, in the shape of a generated one. */
public final class ToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // There is no lookup here: a view that is not a Toolbar fails with ClassCastException.
    return new ToolbarBinding((Toolbar) rootView, (Toolbar) rootView);
  }
}
