/*
 * Holds the views of the native authentication fragment: the login area, the payment products list
 * and its container, and the progress bar. It also holds buttons for login, restore, subscription
 * management, imprint, privacy and terms. inflate builds the view tree and passes it to bind. bind
 * looks up each of the ten views by id in a fixed order and throws on the first missing one. Every
 * field is final and set once in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/** View binding of layout/fragment_native_auth.xml, in the shape of a generated one. */
public final class FragmentNativeAuthBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button imprintButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final Button manageSubscriptionsButton;

  @NonNull
  public final LinearLayout paymentProductsLayout;

  @NonNull
  public final RecyclerView paymentProductsList;

  @NonNull
  public final Button privacyButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button restoreButton;

  @NonNull
  public final Button termsButton;

  /**
   * Private: only bind creates instances, after all ten lookups succeeded, so no field is null.
   */
  private FragmentNativeAuthBinding(@NonNull FrameLayout rootView, @NonNull Button imprintButton, @NonNull Button loginButton, @NonNull LinearLayout loginLayout, @NonNull Button manageSubscriptionsButton, @NonNull LinearLayout paymentProductsLayout, @NonNull RecyclerView paymentProductsList, @NonNull Button privacyButton, @NonNull ProgressBar progressBar, @NonNull Button restoreButton, @NonNull Button termsButton) {
    this.rootView = rootView;
    this.imprintButton = imprintButton;
    this.loginButton = loginButton;
    this.loginLayout = loginLayout;
    this.manageSubscriptionsButton = manageSubscriptionsButton;
    this.paymentProductsLayout = paymentProductsLayout;
    this.paymentProductsList = paymentProductsList;
    this.privacyButton = privacyButton;
    this.progressBar = progressBar;
    this.restoreButton = restoreButton;
    this.termsButton = termsButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and then added by hand, so the binding always wraps the inflated
    // layout; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_native_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeAuthBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a failure breaks out with id still set to the failed lookup.
    // If login_layout is missing, imprint_button and login_button were already found, id equals
    // R.id.login_layout, and the remaining seven views are not searched.
    missingId: {
      id = R.id.imprint_button;
      Button imprintButton = rootView.findViewById(id);
      if (imprintButton == null) {
        break missingId;
      }
      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }
      id = R.id.login_layout;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }
      id = R.id.manage_subscriptions_button;
      Button manageSubscriptionsButton = rootView.findViewById(id);
      if (manageSubscriptionsButton == null) {
        break missingId;
      }
      id = R.id.payment_products_layout;
      LinearLayout paymentProductsLayout = rootView.findViewById(id);
      if (paymentProductsLayout == null) {
        break missingId;
      }
      id = R.id.payment_products_list;
      RecyclerView paymentProductsList = rootView.findViewById(id);
      if (paymentProductsList == null) {
        break missingId;
      }
      id = R.id.privacy_button;
      Button privacyButton = rootView.findViewById(id);
      if (privacyButton == null) {
        break missingId;
      }
      // This id is spelled progressBar, unlike the snake_case ids around it; renaming it in the
      // layout must be matched here.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.restore_button;
      Button restoreButton = rootView.findViewById(id);
      if (restoreButton == null) {
        break missingId;
      }
      id = R.id.terms_button;
      Button termsButton = rootView.findViewById(id);
      if (termsButton == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a FrameLayout, or a ClassCastException follows.
      return new FragmentNativeAuthBinding((FrameLayout) rootView, imprintButton, loginButton, loginLayout, manageSubscriptionsButton, paymentProductsLayout, paymentProductsList, privacyButton, progressBar, restoreButton, termsButton);
    }
    // Only reached through a break; the resource name of the failed id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
