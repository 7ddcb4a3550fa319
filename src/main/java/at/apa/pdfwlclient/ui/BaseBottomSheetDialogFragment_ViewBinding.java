/*
 * Assigns BaseBottomSheetDialogFragment's progress view from the given root by id, leaving it null
 * when the layout has no progress_loading; unbind leaves the field as it is.
 */
package at.apa.pdfwlclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.Unbinder;

public class BaseBottomSheetDialogFragment_ViewBinding implements Unbinder {
    @UiThread
    public BaseBottomSheetDialogFragment_ViewBinding(BaseBottomSheetDialogFragment fragment, View view) {
        fragment.mProgressBar = view.findViewById(R.id.progress_loading);
    }
    
    @Override
    public void unbind() {
    
    }
}
