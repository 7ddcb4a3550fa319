/*
 * View contract for main sub-screens: loading state, tab switching by tag, errors, live content.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.ui.MvpView;

public interface MainSubView extends MvpView {
    void showLoading(boolean isLoading);

    void showTab(String tag);

    void showError(String errorCauseDossierSearch, String message);

    void showLiveContent(String first, String second);
}
