package at.apa.pdfwlclient.data.model.api;

/**
 * Body of a statistics event sent to the backend.
 */
public class StatsEvent {

    private String eventType;
    private String issueId;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }
}
