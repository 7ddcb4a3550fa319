package at.apa.pdfwlclient.ui;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * View interface used together with {@link BasePresenter}.
 */
public interface MvpView {

    /**
     * Show a short message.
     */
    void showToast(String msg);

    /**
     * Show message in standard view.
     */
    void showMessage(String msg);

    /**
     * Show progress in view widget.
     */
    void showProgress();

    /**
     * Hide the progress widget.
     */
    void hideProgress();

    /**
     * Shows error in standard view.
     */
    void showErrorMessage(String msg);

    /**
     * Show error message from a string resource.
     */
    void showErrorRes(@StringRes int resourceMessage);

    /**
     * Show message from a string resource.
     */
    void showMessageRes(@StringRes int resourceMessage);

    /**
     * Returns the context hosting this view.
     */
    Context getHostContext();
}
