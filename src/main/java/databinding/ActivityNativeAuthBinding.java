/*
 * Holds the views of the native authentication activity layout. inflate builds the view tree and
 * passes it to bind. bind finds the included toolbar by id and throws a NullPointerException
 * naming its resource if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/** View binding of layout/activity_native_auth.xml, in the shape of a generated one. */
public final class ActivityNativeAuthBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The included toolbar, bound through ToolbarBinding from the view under toolbar_layout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityNativeAuthBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNativeAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNativeAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and then added by hand, so the binding always wraps the inflated
    // layout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_native_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNativeAuthBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left set, so the message after the block names the
    // missing view.
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);
      return new ActivityNativeAuthBinding((LinearLayout) rootView, binding_toolbarLayout);
    }
    // getResourceName gives the full package:type/entry name of the id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
