/*
 * Gives typed access to the views of the article reader layout. inflate inflates the layout, adds
 * it to a parent when asked and hands the root to bind. bind looks up each required child by id,
 * wraps the included toolbar in its own binding and builds the instance, or throws with the
 * resource name of the first id it cannot find. The root is a DrawerLayout and is stored twice, as
 * rootView and as articlereaderDrawer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import at.apa.pdfwlclient.views.AnimatedProgressBar;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;
import databinding.ToolbarBinding;

/** View binding of layout/article_reader.xml, in the shape of a generated one. */
public final class ArticleReaderBinding {
  /**
   * The same object as articlereaderDrawer; getRoot returns it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout articlereaderDrawer;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AnimatedProgressBar loadingIndicator;

  @NonNull
  public final ImageView nextArrow;

  @NonNull
  public final LinearLayout nextButton;

  @NonNull
  public final TextView nextTitle;

  @NonNull
  public final RecyclerView pagerRecyclerView;

  @NonNull
  public final ImageView previousArrow;

  @NonNull
  public final LinearLayout previousButton;

  @NonNull
  public final TextView previousTitle;

  /**
   * A nested binding over the included toolbar layout, built from the view found under
   * toolbar_include.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  /**
   * Private, so instances come only from bind, which has checked every view for null.
   */
  private ArticleReaderBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout articlereaderDrawer, @NonNull LinearLayout bottomBar, @NonNull FrameLayout contentFrame, @NonNull AnimatedProgressBar loadingIndicator, @NonNull ImageView nextArrow, @NonNull LinearLayout nextButton, @NonNull TextView nextTitle, @NonNull RecyclerView pagerRecyclerView, @NonNull ImageView previousArrow, @NonNull LinearLayout previousButton, @NonNull TextView previousTitle, @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.articlereaderDrawer = articlereaderDrawer;
    this.bottomBar = bottomBar;
    this.contentFrame = contentFrame;
    this.loadingIndicator = loadingIndicator;
    this.nextArrow = nextArrow;
    this.nextButton = nextButton;
    this.nextTitle = nextTitle;
    this.pagerRecyclerView = pagerRecyclerView;
    this.previousArrow = previousArrow;
    this.previousButton = previousButton;
    this.previousTitle = previousTitle;
    this.toolbarInclude = toolbarInclude;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand when asked; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.article_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleReaderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that is missing.
    int id;
    // A labelled block: any failed lookup breaks out to the throw below, and success returns from
    // inside it.
    missingId: {
      id = R.id.bottom_bar;
      // The drawer has no lookup of its own; the root view serves as the drawer.
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }
      id = R.id.loading_indicator;
      AnimatedProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }
      id = R.id.next_arrow;
      ImageView nextArrow = rootView.findViewById(id);
      if (nextArrow == null) {
        break missingId;
      }
      id = R.id.next_button;
      LinearLayout nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.next_title;
      TextView nextTitle = rootView.findViewById(id);
      if (nextTitle == null) {
        break missingId;
      }
      id = R.id.pager_recycler_view;
      RecyclerView pagerRecyclerView = rootView.findViewById(id);
      if (pagerRecyclerView == null) {
        break missingId;
      }
      id = R.id.previous_arrow;
      ImageView previousArrow = rootView.findViewById(id);
      if (previousArrow == null) {
        break missingId;
      }
      id = R.id.previous_button;
      LinearLayout previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }
      id = R.id.previous_title;
      TextView previousTitle = rootView.findViewById(id);
      if (previousTitle == null) {
        break missingId;
      }
      // Looked up as a plain View because ToolbarBinding.bind does its own typed lookups.
      id = R.id.toolbar_include;
      View toolbarInclude = rootView.findViewById(id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);
      // Both casts require the layout root to be a DrawerLayout; any other root type fails here
      // with a ClassCastException.
      return new ArticleReaderBinding((DrawerLayout) rootView, (DrawerLayout) rootView, bottomBar, contentFrame, loadingIndicator, nextArrow, nextButton, nextTitle, pagerRecyclerView, previousArrow, previousButton, previousTitle, binding_toolbarInclude);
    }
    // For example, a layout without next_title reaches this line with that id and throws a
    // NullPointerException that names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
