/*
 * Binds the five views of SearchActivity from the inflated layout into its annotated fields. Each
 * view is looked up by its id and cast to the field's type, with the field name passed as a
 * description of the lookup.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // The base class binds its own views first, and the search views are then assigned to the
    // target.
    super(target, source);

    target.mToolbar = ButterKnifeUtils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = ButterKnifeUtils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutNoContent = ButterKnifeUtils.findRequiredViewAsType(source, R.id.nocontent, "field 'mLayoutNoContent'", ConstraintLayout.class);
    target.mTextViewSearchCounter = ButterKnifeUtils.findRequiredViewAsType(source, R.id.textview_search_counter, "field 'mTextViewSearchCounter'", TextView.class);
    target.mTextViewSearchCurrentFilter = ButterKnifeUtils.findRequiredViewAsType(source, R.id.textview_search_currentfilter, "field 'mTextViewSearchCurrentFilter'", TextView.class);
  }
}
