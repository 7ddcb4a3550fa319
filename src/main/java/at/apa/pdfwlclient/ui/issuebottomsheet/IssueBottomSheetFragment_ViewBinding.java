/*
 * Binds the sheet's title and text views, its two buttons and its RecyclerView to their layout
 * ids, after the base bottom sheet binding has run.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;

public class IssueBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding
{
	/**
	 * Calls super first so the base class fields are bound, then finds each of the five views by
	 * id in view and assigns it to the matching field, which onDialogContentReady then uses.
	 */
	@UiThread
	public IssueBottomSheetFragment_ViewBinding(final IssueBottomSheetFragment target, View view)
	{
    	  super(target, view);

          target.tvTitle = ButterKnifeUtils.findView(view, R.id.issue_bottomsheet_title, "field 'tvTitle'",TextView.class);
          target.tvText = ButterKnifeUtils.findView(view, R.id.issue_bottomsheet_text, "field 'tvText'",TextView.class);

          target.mPositiveButton = ButterKnifeUtils.findView(view, R.id.positive_button, "field 'mPositiveButton'",Button.class);
          target.mCloseButton = ButterKnifeUtils.findView(view, R.id.close_button, "field 'mCloseButton'", ImageButton.class);

          target.mRecyclerView = ButterKnifeUtils.findView(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
	}
}
