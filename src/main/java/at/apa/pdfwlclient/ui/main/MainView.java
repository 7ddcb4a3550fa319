/*
 * View that MainPresenter drives: it shows the loaded issue sheet and receives unmatched bus
 * messages.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.MvpView;

public interface MainView extends MvpView {
    void showIssueSheet(IssueResponse hit, String pageId, String newsItemId, int position);

    void onRxMessage(String s);
}
