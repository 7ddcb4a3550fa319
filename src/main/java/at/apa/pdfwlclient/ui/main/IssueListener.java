/*
 * Callbacks for issue loading: an error given as a resource id, a loaded issue, or a user-selected
 * issue.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

public interface IssueListener {

    void showErrorRes(int error_articleloading);

    void onIssueLoaded(IssueResponse issueDto);

    void onIssueSelected(IssueResponse apaIssueResponse);
}
