package at.apa.pdfwlclient.data.model.api;

import java.util.List;

/**
 * Answer of the issue-details call: the issue, whether this user may read it (with the
 * subscription result codes when not) and the URLs of its files.
 */
public class IssueDetailsResponseWrapper {

    private IssueResponse issue;
    private List<String> downloadUrls;
    private boolean authorized;
    private String aboErrorMessage;
    private String aboResultCode;
    private String aboCustomerErrorCode;

    public IssueResponse getIssue() {
        return issue;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getAboErrorMessage() {
        return aboErrorMessage;
    }

    public String getAboResultCode() {
        return aboResultCode;
    }

    public String getAboCustomerErrorCode() {
        return aboCustomerErrorCode;
    }
}
