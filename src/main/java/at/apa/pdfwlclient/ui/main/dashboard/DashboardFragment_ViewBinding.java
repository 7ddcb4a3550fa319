/*
 * Uses Butter Knife to bind the fragment's swipe-to-refresh field from its inflated layout, after
 * the base class binding has run.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class DashboardFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    super(target, source);

    // findRequiredViewAsType throws, naming the field, if the view is missing or has a different
    // type.
    target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipetorefresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }
}
