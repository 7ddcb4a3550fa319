/*
 * Mutable body for asking for a share link to one news item. toString prints all three fields.
 */
package at.apa.pdfwlclient.data.model.api;

/**
 * Body of the share-link request for one news item.
 */
public class ShareLinkRequest {

    /**
     * These ids are int here, while ArchiveArticle holds its ids as Long. A caller copying them
     * over must narrow the value, and an id above Integer.MAX_VALUE (2147483647) does not fit.
     */
    private int issueId;
    private int newsItemId;
    private String authType;

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getNewsItemId() {
        return newsItemId;
    }

    public void setNewsItemId(int newsItemId) {
        this.newsItemId = newsItemId;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    @Override
    public String toString() {
        return "ShareLinkRequest{issueId=" + issueId + ", newsItemId=" + newsItemId + ", authType=" + authType + "}";
    }
}
