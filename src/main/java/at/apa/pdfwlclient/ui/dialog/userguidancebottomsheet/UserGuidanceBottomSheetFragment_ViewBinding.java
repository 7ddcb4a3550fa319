/*
 * Binds the fragment's positive button from the given root view after the base class binding has
 * run.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;

public class UserGuidanceBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {
    @UiThread
    public UserGuidanceBottomSheetFragment_ViewBinding(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, View view) {
        super(userGuidanceBottomSheetFragment, view);
        // Throws through ButterKnifeUtils if the layout has no positive_button view or if that
        // view is not a Button.
        userGuidanceBottomSheetFragment.mPositiveButton = ButterKnifeUtils.findRequiredViewAsType(view, R.id.positive_button, "field 'mPositiveButton'", Button.class);
    }
}
