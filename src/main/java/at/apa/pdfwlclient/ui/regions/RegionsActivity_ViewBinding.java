/*
 * Binds RegionsActivity's toolbar field to the layout's toolbar view through ButterKnife. The base
 * class's binding runs first, and the view is looked up by id and cast to Toolbar.
 */
package at.apa.pdfwlclient.ui.regions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class RegionsActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public RegionsActivity_ViewBinding(RegionsActivity target, View source) {
    super(target, source);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}
