/*
 * Assigns the cover holder's four views by id when ButterKnife binds it. A view absent from the
 * inflated layout leaves its field null, which the holder's bind method checks for each view.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns the cover's views by id; each may be missing from a layout.
 */
public class IssueViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public IssueViewHolder_ViewBinding(IssueViewHolder target, View source) {
    target.ivCover = Utils.findOptionalViewAsType(source, R.id.imageview_cover, "field 'ivCover'", ImageView.class);
    target.tvIssueName = Utils.findOptionalViewAsType(source, R.id.textview_issuename, "field 'tvIssueName'", TextView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.textview_date, "field 'tvDate'", TextView.class);
    target.ivStatus = Utils.findOptionalViewAsType(source, R.id.imageview_status, "field 'ivStatus'", ImageView.class);
  }

  /**
   * Clears nothing, so the fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
