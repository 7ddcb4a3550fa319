/*
 * Carries one archive hit with getters only, except for readable, which setReadable lets the app
 * change after the hit arrives.
 */
package at.apa.pdfwlclient.data.model.api;

/**
 * One hit of the server's archive search. readable is decided by the app after the search.
 */
public class ArchiveArticle {

    /**
     * Boxed Long, so a hit without this id leaves it null instead of 0; a caller must check for
     * null before unboxing it.
     */
    private Long newsItemId;
    private String newsItemTitle;
    private String newsItemText;
    private Long issueId;
    private String issueDate;
    private String issueTitle;
    private boolean readable;

    public Long getNewsItemId() {
        return newsItemId;
    }

    public String getNewsItemTitle() {
        return newsItemTitle;
    }

    public String getNewsItemText() {
        return newsItemText;
    }

    public Long getIssueId() {
        return issueId;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }
}
