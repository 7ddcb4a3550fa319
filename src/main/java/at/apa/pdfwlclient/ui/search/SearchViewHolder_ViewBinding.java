/*
 * Assigns the six views of a search result card to SearchViewHolder's fields by resource ID,
 * matching its @BindView annotations. Because unbind is empty, unbinding leaves those references
 * in place.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.Unbinder;

import bindings.ButterKnifeUtils;

public class SearchViewHolder_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread. source is the row view, such as the item_search_new card that
   * SearchResultAdapter inflates and SearchViewHolder passes to ButterKnife.bind.
   */
  @UiThread
  public SearchViewHolder_ViewBinding(SearchViewHolder target, View source) {
    target.mCardView = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_cardview, "field 'mCardView'", CardView.class);
    target.tvMutationName = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_mutationname, "field 'tvMutationName'", TextView.class);
    target.tvHeader = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_header, "field 'tvHeader'", TextView.class);
    target.tvDate = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_date, "field 'tvDate'", TextView.class);
    target.tvLead = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_lead, "field 'tvLead'", TextView.class);
    target.ivStatusIcon = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_statusicon, "field 'ivStatusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
