/*
 * Wires BookmarksViewHolder's text and image fields from the inflated row; ButterKnife.bind in the
 * holder's constructor runs it.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns the row's views by id; each may be missing from the row layout.
 */
public class BookmarksViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public BookmarksViewHolder_ViewBinding(BookmarksViewHolder target, View source) {
    // findOptionalViewAsType leaves a field null when its id is absent, but still fails when a
    // view is present with the wrong type.
    target.tvMutationName = Utils.findOptionalViewAsType(source, R.id.bookmark_mutationname, "field 'tvMutationName'", TextView.class);
    target.tvHeader = Utils.findOptionalViewAsType(source, R.id.bookmark_header, "field 'tvHeader'", TextView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.bookmark_date, "field 'tvDate'", TextView.class);
    target.tvLead = Utils.findOptionalViewAsType(source, R.id.bookmark_lead, "field 'tvLead'", TextView.class);
    target.ivStatusIcon = Utils.findOptionalViewAsType(source, R.id.bookmark_statusicon, "field 'ivStatusIcon'", ImageView.class);
    target.ivSelection = Utils.findOptionalViewAsType(source, R.id.iv_bookmark_selection, "field 'ivSelection'", ImageView.class);
  }

  /**
   * No references are held here, so unbinding has nothing to release and the holder keeps its
   * views.
   */
  @Override
  public void unbind() {
  }
}
