/*
 * Binds three fields of RegionsFragment to views of its layout through ButterKnife: the regions
 * list, the next button and the no-connection layout. Each is looked up by id in source and cast
 * to its type, after the base class's binding has run.
 */
package at.apa.pdfwlclient.ui.regions;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class RegionsFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public RegionsFragment_ViewBinding(RegionsFragment target, View source) {
    super(target, source);

    target.regionsRecylcerView = Utils.findRequiredViewAsType(source, R.id.region_recyclerview, "field 'regionsRecylcerView'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.region_next, "field 'btnNext'", Button.class);
    target.layoutNoConnection = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'layoutNoConnection'", ConstraintLayout.class);
  }
}
