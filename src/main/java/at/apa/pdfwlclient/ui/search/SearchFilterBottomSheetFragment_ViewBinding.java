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

import butterknife.internal.Utils;

/**
 * Looks up each view of the filter sheet in source by its id and assigns it to the matching field
 * of target, cast to the listed type.
 */
public class SearchFilterBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {
  @UiThread
  public SearchFilterBottomSheetFragment_ViewBinding(SearchFilterBottomSheetFragment target,
      View source) {
    // The base class binds its own views first. The fields below are only those of the search
    // filter sheet.
    super(target, source);

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_searchfilter, "field 'mListView'", ListView.class);
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mPositiveButton'", Button.class);
    target.mNeutralButton = Utils.findRequiredViewAsType(source, R.id.neutral_button, "field 'mNeutralButton'", Button.class);
    target.mChangeDateButton = Utils.findRequiredViewAsType(source, R.id.search_button_change, "field 'mChangeDateButton'", Button.class);
    target.mTvSearchDate = Utils.findRequiredViewAsType(source, R.id.search_time, "field 'mTvSearchDate'", TextView.class);
    // The group and its two buttons are bound separately, so target can read or set either choice
    // directly.
    target.mRadioGroup = Utils.findRequiredViewAsType(source,R.id.search_radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mButtonAll = Utils.findRequiredViewAsType(source,R.id.search_radiogroup_all, "field 'mButtonAll'", RadioButton.class);
    target.mButtonDate = Utils.findRequiredViewAsType(source, R.id.search_radiogroup_date, "field 'mButtonDate'", RadioButton.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.search_layout_date, "field 'mDateLayout'", ConstraintLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.search_root, "field 'mRootLayout'", ConstraintLayout.class);
  }
}
