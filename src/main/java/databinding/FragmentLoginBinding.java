/*
 * Holds the views of the login fragment layout: the email and password inputs, the form container,
 * the free-days text, and the login and subscribe buttons. inflate builds the view tree and passes
 * it to bind. bind looks up each view by id in a fixed order and throws on the first missing one,
 * naming its resource. getRoot returns the FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/** View binding of layout/fragment_login.xml, in the shape of a generated one. */
public final class FragmentLoginBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextView freeDaysText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button subscribeButton;

  /**
   * Private: instances come only from bind, after every lookup succeeded, so no field is null.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull EditText emailInput, @NonNull LinearLayout formContainer, @NonNull TextView freeDaysText, @NonNull Button loginButton, @NonNull EditText passwordInput, @NonNull Button subscribeButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.formContainer = formContainer;
    this.freeDaysText = freeDaysText;
    this.loginButton = loginButton;
    this.passwordInput = passwordInput;
    this.subscribeButton = subscribeButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and then added by hand, so the binding always wraps the inflated
    // layout; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and breaking out leaves it at the missing view. If
    // form_container is absent, id equals R.id.form_container, the exception names it, and the
    // four views after it are never looked up.
    missingId: {
      id = R.id.email_input;
      EditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }
      id = R.id.form_container;
      LinearLayout formContainer = rootView.findViewById(id);
      if (formContainer == null) {
        break missingId;
      }
      id = R.id.free_days_text;
      TextView freeDaysText = rootView.findViewById(id);
      if (freeDaysText == null) {
        break missingId;
      }
      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }
      id = R.id.password_input;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }
      id = R.id.subscribe_button;
      Button subscribeButton = rootView.findViewById(id);
      if (subscribeButton == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a FrameLayout, or a ClassCastException follows.
      return new FragmentLoginBinding((FrameLayout) rootView, emailInput, formContainer, freeDaysText, loginButton, passwordInput, subscribeButton);
    }
    // Only reached through a break, so id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
