/*
 * Binds the activity's WebView, Toolbar and no-connection ConstraintLayout to their layout ids,
 * after the base binding has done its own work.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;

public class InAppWebViewActivity_ViewBinding extends BaseActivity_ViewBinding
{
	/**
	 * Calls super first so the base class fields are bound, then looks up each of the three views
	 * by id in source with ButterKnifeUtils.findView and assigns it to the matching field.
	 */
	@UiThread
	public InAppWebViewActivity_ViewBinding(final InAppWebViewActivity target, View source)
	{
		super(target, source);

		target.webview = ButterKnifeUtils.findView(source, R.id.inapp_webView,"field 'webview'", WebView.class);
		target.toolbar = ButterKnifeUtils.findView(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.mNoConnectionLayout = ButterKnifeUtils.findView(source, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
	}

}
