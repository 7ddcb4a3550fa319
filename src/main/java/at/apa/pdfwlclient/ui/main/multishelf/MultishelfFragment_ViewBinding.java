/*
 * Binds the shelf fragment's pull-to-refresh layout and row list after the base fragment's
 * bindings. Both are required, so a layout missing either id makes ButterKnife throw while binding
 * instead of leaving a null field.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class MultishelfFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public MultishelfFragment_ViewBinding(MultishelfFragment target, View source) {
    super(target, source);

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }
}
