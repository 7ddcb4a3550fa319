/*
 * Binds MyIssuesFragment's list and empty text after the base class binding; both ids are
 * required, so a layout without them fails when it is bound.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class MyIssuesFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public MyIssuesFragment_ViewBinding(MyIssuesFragment target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.tv_nocontent_text, "field 'mEmptyView'");
  }
}
