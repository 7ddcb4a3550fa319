package at.apa.pdfwlclient.data.model.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of issues of a shelf row.
 */
public class ShelfIssuesResponse {

    private List<IssueResponse> issueResponse = new ArrayList<>();

    public List<IssueResponse> getIssueResponse() {
        return issueResponse;
    }
}
