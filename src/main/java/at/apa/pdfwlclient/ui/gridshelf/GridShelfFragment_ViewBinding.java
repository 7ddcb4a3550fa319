/*
 * Finds the grid's RecyclerView in the given source view and stores it in GridShelfFragment's
 * mRecyclerView, after the base binding has run.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class GridShelfFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public GridShelfFragment_ViewBinding(GridShelfFragment target, View source) {
    super(target, source);

    // Required lookup: a missing id or a view of another type throws here instead of leaving the
    // field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }
}
