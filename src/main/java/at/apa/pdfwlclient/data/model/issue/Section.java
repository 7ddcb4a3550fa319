/*
 * Room entity for a chapter, keyed by issue, sub-issue and section id, so the same section id may
 * repeat across sub-issues. Its news items link back through NewsItem.sectionId and owningIssueId.
 * Saving a Section does not save its item list.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a sub-issue with its news items.
 */
@Entity(tableName = "section", primaryKeys = {"owningIssueId", "subIssueId", "id"})
public class Section {

    // NewsItem's key holds sectionId but not subIssueId. So in two sub-issues of one issue,
    // sections with the same id cannot both hold an item with the same id.
    @NonNull
    private String id = "";
    @NonNull
    private String subIssueId = "";
    @NonNull
    private String owningIssueId = "";
    private String title;
    // Boxed like Page.complete: it can be null, and unboxing it then throws.
    private Boolean complete;
    // Not stored; a Section read back starts with an empty list.
    @Ignore
    private List<NewsItem> newsItemList = new ArrayList<>();

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getSubIssueId() {
        return subIssueId;
    }

    public void setSubIssueId(@NonNull String subIssueId) {
        this.subIssueId = subIssueId;
    }

    @NonNull
    public String getOwningIssueId() {
        return owningIssueId;
    }

    public void setOwningIssueId(@NonNull String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean isComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    public List<NewsItem> getNewsItemList() {
        return newsItemList;
    }

    public void setNewsItemList(List<NewsItem> newsItemList) {
        this.newsItemList = newsItemList;
    }
}
