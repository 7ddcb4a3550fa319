/*
 * Wires the views of the search filter bottom sheet into the fields of a
 * SearchFilterBottomSheetFragment. The constructor first lets the base binding fill the fields it
 * handles. It then looks up each view by resource ID in the given source view and assigns it to
 * the matching target field, typed as ListView, Button, TextView, RadioGroup, RadioButton or
 * ConstraintLayout.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;

public class SearchFilterBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {
  /**
   * Must run on the UI thread, and source should be the inflated sheet layout that contains all
   * ten IDs looked up below.
   */
  @UiThread
  public SearchFilterBottomSheetFragment_ViewBinding(SearchFilterBottomSheetFragment target,
      View source) {
    // Called first so the base class's fields are set before this class adds its own.
    super(target, source);

    target.mListView = ButterKnifeUtils.findRequiredViewAsType(source, R.id.listview_searchfilter, "field 'mListView'", ListView.class);
    target.mPositiveButton = ButterKnifeUtils.findRequiredViewAsType(source, R.id.positive_button, "field 'mPositiveButton'", Button.class);
    target.mNeutralButton = ButterKnifeUtils.findRequiredViewAsType(source, R.id.neutral_button, "field 'mNeutralButton'", Button.class);
    target.mChangeDateButton = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_button_change, "field 'mChangeDateButton'", Button.class);
    target.mTvSearchDate = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_time, "field 'mTvSearchDate'", TextView.class);
    target.mRadioGroup = ButterKnifeUtils.findRequiredViewAsType(source,R.id.search_radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mButtonAll = ButterKnifeUtils.findRequiredViewAsType(source,R.id.search_radiogroup_all, "field 'mButtonAll'", RadioButton.class);
    target.mButtonDate = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_radiogroup_date, "field 'mButtonDate'", RadioButton.class);
    target.mDateLayout = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_layout_date, "field 'mDateLayout'", ConstraintLayout.class);
    target.mRootLayout = ButterKnifeUtils.findRequiredViewAsType(source, R.id.search_root, "field 'mRootLayout'", ConstraintLayout.class);
  }
}
