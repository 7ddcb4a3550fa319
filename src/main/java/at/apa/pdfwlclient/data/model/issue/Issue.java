/*
 * Room entity for a stored issue keyed by its id, with readable, fullyDownloaded and newsItemCount
 * as columns. The sub-issue tree hangs below it in memory. In the database that tree is linked
 * through each SubIssue's owningIssueId.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored issue. Its sub-issues are not a column: IssueModelDatabaseHelper fills subIssueList
 * when it loads the issue.
 */
@Entity(tableName = "issue")
public class Issue {

    @PrimaryKey
    @NonNull
    private String id = "";
    private String contentType;
    private boolean readable;
    private boolean fullyDownloaded;
    /**
     * Boxed, so it can be null, which a caller must check before unboxing; null and 0 are
     * different stored values.
     */
    private Integer newsItemCount;
    /**
     * Saving an Issue does not save these sub-issues; each needs its own row in sub_issue.
     */
    @Ignore
    private List<SubIssue> subIssueList = new ArrayList<>();

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public boolean isFullyDownloaded() {
        return fullyDownloaded;
    }

    public void setFullyDownloaded(boolean fullyDownloaded) {
        this.fullyDownloaded = fullyDownloaded;
    }

    public Integer getNewsItemCount() {
        return newsItemCount;
    }

    public void setNewsItemCount(Integer newsItemCount) {
        this.newsItemCount = newsItemCount;
    }

    public List<SubIssue> getSubIssueList() {
        return subIssueList;
    }

    /**
     * Replaces the list reference; passing null makes getSubIssueList return null.
     */
    public void setSubIssueList(List<SubIssue> subIssueList) {
        this.subIssueList = subIssueList;
    }
}
