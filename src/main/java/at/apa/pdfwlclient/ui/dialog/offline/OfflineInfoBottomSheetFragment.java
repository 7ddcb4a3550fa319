package at.apa.pdfwlclient.ui.dialog.offline;

import android.app.Dialog;
import android.view.View;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/**
 * Sheet telling the user that the app started without a connection to the server, so only the
 * downloaded issues can be read. Its button closes it.
 */
public class OfflineInfoBottomSheetFragment extends BaseBottomSheetDialogFragment {

    public static OfflineInfoBottomSheetFragment newInstance() {
        return new OfflineInfoBottomSheetFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bottomsheet_offline;
    }

    @Override
    protected void onDialogContentReady(Dialog dialog, View view) {
        view.findViewById(R.id.positive_button).setOnClickListener(v -> dismiss());
    }
}
