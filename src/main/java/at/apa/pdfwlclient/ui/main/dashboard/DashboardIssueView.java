/*
 * Adds a callback for a tapped issue to the IssueView contract.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.IssueView;

public interface DashboardIssueView extends IssueView {
    void onIssueClicked(IssueResponse issue);
}
