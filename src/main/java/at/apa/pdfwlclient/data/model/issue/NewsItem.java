/*
 * Room entity for one article, keyed by owning issue, section and id together, so the same id may
 * recur in another section or issue. ownerId can point at another item of the same issue. The
 * attachments are held in memory and link back through AddOn.newsItemId and owningIssueId. Both
 * Section and Page hold these items in their in-memory lists, so one item can appear in both
 * structures.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * One article of an issue. Its text lies on disk in directory/text below the issue's folder.
 */
@Entity(tableName = "news_item", primaryKeys = {"owningIssueId", "sectionId", "id"})
public class NewsItem {

    // id is unique only together with owningIssueId and sectionId. A row stored with the empty
    // defaults has an empty key part.
    @NonNull
    private String id = "";
    @NonNull
    private String owningIssueId = "";
    @NonNull
    private String sectionId = "";
    // Ties the item to Page.id of the same issue. Page.newsItemList is not stored, so this column
    // is the persistent link between page and item.
    private String pageId;
    // Held as text, so string comparison is lexical: "10" sorts before "9".
    private String pageNumber;
    private String title;
    private String lead;
    private String directory;
    // Holds the name used below directory to reach the file on disk, not the article body itself.
    private String text;
    private String sharinglink;
    private boolean bookmarked;
    /** The news item this one belongs to (e.g. a box of an article), or null. */
    private String ownerId;
    /** Length of the article text in characters, for the reading statistics. */
    private Integer textChars;
    // Not a column: saving a NewsItem leaves its AddOns unsaved. They need their own add_on rows
    // with a matching owningIssueId and newsItemId.
    @Ignore
    private List<AddOn> addOnList = new ArrayList<>();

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

    @NonNull
    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(@NonNull String sectionId) {
        this.sectionId = sectionId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSharinglink() {
        return sharinglink;
    }

    public void setSharinglink(String sharinglink) {
        this.sharinglink = sharinglink;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getTextChars() {
        return textChars;
    }

    public void setTextChars(Integer textChars) {
        this.textChars = textChars;
    }

    public List<AddOn> getAddOnList() {
        return addOnList;
    }

    // Replaces the list reference; passing null makes getAddOnList return null.
    public void setAddOnList(List<AddOn> addOnList) {
        this.addOnList = addOnList;
    }
}
