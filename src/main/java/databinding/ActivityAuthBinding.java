/*
 * Holds the views of the authentication activity layout. inflate builds the view tree and passes
 * it to bind. bind finds the included toolbar and the web view by id, and throws naming the first
 * missing one. getRoot returns the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/** View binding of layout/activity_auth.xml, in the shape of a generated one. */
public final class ActivityAuthBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included toolbar layout, built by ToolbarBinding.bind from the view found under
   * toolbar_layout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final WebView webView;

  private ActivityAuthBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbarLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, then adds by hand, so the returned binding always wraps the
    // inflated layout; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id being looked up, so the code
    // after the block names that view.
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityAuthBinding((LinearLayout) rootView, binding_toolbarLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
