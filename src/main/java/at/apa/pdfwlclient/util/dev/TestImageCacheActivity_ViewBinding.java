/*
 * Binds TestImageCacheActivity's two image views and three buttons by id lookup and cast, after
 * the superclass binding has run. Click handling is set by the activity itself in onCreate.
 */
package at.apa.pdfwlclient.util.dev;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;

@SuppressWarnings("all")
public class TestImageCacheActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public TestImageCacheActivity_ViewBinding(TestImageCacheActivity target, View source) {
    super(target, source);

    // Each lookup passes a description naming the target field, alongside the id and the expected
    // class.
    target.imageView1 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.btnRefresh = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.btnCleardiskcache = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_cleardiskcache, "field 'btnCleardiskcache'", Button.class);
    target.btnClearmemorycache = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_clearmemorycache, "field 'btnClearmemorycache'", Button.class);
  }
}
