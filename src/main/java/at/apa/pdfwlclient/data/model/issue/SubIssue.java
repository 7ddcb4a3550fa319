/*
 * Room entity for one mutation of an issue, keyed by owning issue and its own id, with the
 * mutation's names and date as columns. Sections and pages sit in two in-memory lists. In the
 * database they link back through Section.subIssueId and Page.subIssueId with the same
 * owningIssueId. Issue.subIssueList holds these objects in turn.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One mutation (edition part) of an issue. The section and page lists are filled when the issue
 * structure is loaded or parsed.
 */
@Entity(tableName = "sub_issue", primaryKeys = {"owningIssueId", "id"})
public class SubIssue {

    @NonNull
    private String id = "";
    @NonNull
    private String owningIssueId = "";
    private String mutationName;
    private String mutationShortcut;
    // Filled only through its setter; nothing in this class derives it from mutationName or from
    // the issue.
    private String issueOrMutationName;
    // Date column, which Room can only store through a registered type converter.
    private Date issueDate;
    // Not stored: saving a SubIssue leaves its sections untouched, and they need their own section
    // rows.
    @Ignore
    private List<Section> sectionList = new ArrayList<>();
    // Not stored either; each page needs its own page row.
    @Ignore
    private List<Page> pageList = new ArrayList<>();

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getOwningIssueId() {
        return owningIssueId;
    }

    public void setOwningIssueId(@NonNull String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getMutationName() {
        return mutationName;
    }

    public void setMutationName(String mutationName) {
        this.mutationName = mutationName;
    }

    public String getMutationShortcut() {
        return mutationShortcut;
    }

    public void setMutationShortcut(String mutationShortcut) {
        this.mutationShortcut = mutationShortcut;
    }

    public String getIssueOrMutationName() {
        return issueOrMutationName;
    }

    public void setIssueOrMutationName(String issueOrMutationName) {
        this.issueOrMutationName = issueOrMutationName;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public List<Section> getSectionList() {
        return sectionList;
    }

    // Replaces the list reference; passing null makes getSectionList return null.
    public void setSectionList(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    public List<Page> getPageList() {
        return pageList;
    }

    public void setPageList(List<Page> pageList) {
        this.pageList = pageList;
    }
}
