package at.apa.pdfwlclient.data.model.api;

/**
 * Which issues a shelf row shows: the row's category and whether sub-issues come along.
 */
public class ShelfIssuesRequestCriteria {

    private boolean includeSubIssues;
    private String multishelfRowConfigId;

    public boolean getIncludeSubIssues() {
        return includeSubIssues;
    }

    public void setIncludeSubIssues(boolean includeSubIssues) {
        this.includeSubIssues = includeSubIssues;
    }

    public String getMultishelfRowConfigId() {
        return multishelfRowConfigId;
    }

    public void setMultishelfRowConfigId(String multishelfRowConfigId) {
        this.multishelfRowConfigId = multishelfRowConfigId;
    }
}
