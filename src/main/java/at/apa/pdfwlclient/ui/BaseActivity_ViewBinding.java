/*
 * Fills BaseActivity's two snack views, progress view and search view from the given root by id;
 * the first three stay null when their id is absent, and the search view goes through an optional,
 * type-checked lookup. unbind leaves every field as it is.
 */
package at.apa.pdfwlclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.views.searchview.MaterialSearchView;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
    @UiThread
    public BaseActivity_ViewBinding(BaseActivity activity, View view) {
        activity.noInternetSnack = view.findViewById(R.id.no_internet_snack);
        activity.maintenanceSnack = view.findViewById(R.id.maintenance_snack);
        activity.mProgressBar = view.findViewById(R.id.progress_loading);
        activity.mSearchView = Utils.findOptionalViewAsType(view, R.id.search_view, "field 'mSearchView'", MaterialSearchView.class);
    }
    
    @Override
    public void unbind() {
    
    }
}
