package app.jobs;

import java.util.Collections;
import java.util.List;

import content.ContentGroup;

/**
 * What to download of an issue: its stored download unit, loading first the files with the given
 * ids (pages, sections or sub-issues; none: in stored order).
 */
public class DownloadRequests {

    private final String issueId;
    private final List<String> ids;

    private DownloadRequests(String issueId, List<String> ids) {
        this.issueId = issueId;
        this.ids = ids;
    }

    /**
     * The whole download unit just stored for an issue.
     */
    public static DownloadRequests create(ContentGroup contentGroup) {
        return forIssue(contentGroup.getGroup().getIssueId());
    }

    /**
     * The rest of an issue whose download stopped.
     */
    public static DownloadRequests forIssue(String issueId) {
        return new DownloadRequests(issueId, Collections.emptyList());
    }

    /**
     * An issue, its sub-issue and pages first (the reader passes the sub-issue id, then page ids).
     */
    public static DownloadRequests createRequests(String issueId, List<String> pageIds) {
        return new DownloadRequests(issueId, pageIds);
    }

    /**
     * An issue, the given sections first.
     */
    public static DownloadRequests forSections(String issueId, List<String> ids) {
        return new DownloadRequests(issueId, ids);
    }

    public String getIssueId() {
        return issueId;
    }

    public List<String> getIds() {
        return ids;
    }
}
