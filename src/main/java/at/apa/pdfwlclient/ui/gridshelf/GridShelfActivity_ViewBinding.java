/*
 * Finds the toolbar in the given source view and assigns it to GridShelfActivity's toolbar field,
 * after the base binding has bound its own views.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class GridShelfActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public GridShelfActivity_ViewBinding(GridShelfActivity target, View source) {
    super(target, source);

    // Fails at once if the layout lacks R.id.toolbar or that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}
