/*
 * Gives typed access to the views of the submutations sheet layout, whose root is a LinearLayout.
 * inflate inflates the layout unattached, adds the root to the parent when asked and calls bind.
 * bind looks up the five child views by id in a fixed order and builds the instance, or throws a
 * NullPointerException that names the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/** View binding of layout/shelf_submutations.xml, in the shape of a generated one. */
public final class ShelfSubmutationsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button openIssueButton;

  /**
   * Kept as a plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View outsideArea;

  @NonNull
  public final RecyclerView submutationsList;

  @NonNull
  public final TextView titleText;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private ShelfSubmutationsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull Button openIssueButton, @NonNull View outsideArea, @NonNull RecyclerView submutationsList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.openIssueButton = openIssueButton;
    this.outsideArea = outsideArea;
    this.submutationsList = submutationsList;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfSubmutationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfSubmutationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shelf_submutations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfSubmutationsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view; success
    // returns from inside it.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.open_issue_button;
      Button openIssueButton = rootView.findViewById(id);
      if (openIssueButton == null) {
        break missingId;
      }
      id = R.id.outside_area;
      View outsideArea = rootView.findViewById(id);
      if (outsideArea == null) {
        break missingId;
      }
      id = R.id.submutations_list;
      RecyclerView submutationsList = rootView.findViewById(id);
      if (submutationsList == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new ShelfSubmutationsBinding((LinearLayout) rootView, closeButton, openIssueButton, outsideArea, submutationsList, titleText);
    }
    // getResourceName turns the numeric id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
