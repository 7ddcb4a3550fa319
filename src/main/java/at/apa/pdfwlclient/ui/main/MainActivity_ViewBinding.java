/*
 * Binds the views that MainActivity's navigation relies on: the toolbar, the drawer layout, the
 * bottom navigation bar and the drawer's navigation view. Each is looked up in the source view and
 * cast, after the base binding has run.
 */
package at.apa.pdfwlclient.ui.main;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each lookup is required, so a layout missing one of these ids, or holding a view of another
    // type, makes construction fail.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
  }
}
