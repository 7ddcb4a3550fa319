/*
 * Binds the seven buttons of TestRestApiActivity's layout to its fields once the base binding has
 * run. Each lookup uses findRequiredViewAsType, which fails when the view with that id is missing
 * from source or is not a Button. The quoted field text is what that failure message names.
 */
package at.apa.pdfwlclient.util.dev;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

public class TestRestApiActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public TestRestApiActivity_ViewBinding(TestRestApiActivity target, View source) {
    // The superclass binding runs before any button lookup.
    super(target, source);

    // All ids are looked up under source, the view passed in, not under the activity's window.
    target.btn_registerdevice = Utils.findRequiredViewAsType(source, R.id.btn_registerdevice, "field 'btn_registerdevice'", Button.class);
    target.btn_registerdevice_error = Utils.findRequiredViewAsType(source, R.id.btn_registerdevice_error, "field 'btn_registerdevice_error'", Button.class);
    target.btn_getSettings = Utils.findRequiredViewAsType(source, R.id.btn_getSettings, "field 'btn_getSettings'", Button.class);
    target.btn_getSettings_badtoken = Utils.findRequiredViewAsType(source, R.id.btn_getSettings_badtoken, "field 'btn_getSettings_badtoken'", Button.class);
    target.btn_getRegions = Utils.findRequiredViewAsType(source, R.id.btn_getRegions, "field 'btn_getRegions'", Button.class);
    target.btn_getMultishelfRowConfig = Utils.findRequiredViewAsType(source, R.id.btn_getMultishelfRowConfig, "field 'btn_getMultishelfRowConfig'", Button.class);
    target.btn_getMultishelfIssues = Utils.findRequiredViewAsType(source, R.id.btn_getMultishelfIssues, "field 'btn_getMultishelfIssues'", Button.class);
  }
}
