/*
 * Room entity for one PDF page, keyed by owning issue and page id, with subIssueId placing it
 * under a SubIssue. Two fields live only in memory: the news items on the page and the reader's
 * loaded flag. The stored link to the items is NewsItem.pageId.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * One PDF page of a sub-issue. newsItemList holds the news items on this page; the PDF reader sets
 * fullyLoadedInPDFReader while it shows the page.
 */
@Entity(tableName = "page", primaryKeys = {"owningIssueId", "id"})
public class Page {

    // Unique only per owning issue. subIssueId is not in the key, so two sub-issues of one issue
    // cannot each have a page with the same id.
    @NonNull
    private String id = "";
    @NonNull
    private String owningIssueId = "";
    private String subIssueId;
    // Held as text, so "10" sorts before "2" when compared as strings.
    private String number;
    private String directory;
    private String pageXml;
    private String popover;
    // Boxed Boolean, so it may be null. isComplete returns it unchanged, and using it in a
    // condition unboxes it, which throws NullPointerException when it is null.
    private Boolean complete;
    // Not stored, so it is false on every Page read from the database and on every new one until
    // the reader sets it.
    @Ignore
    private boolean fullyLoadedInPDFReader;
    // Not stored: a Page read back has an empty list until the items are attached again.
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
    public String getOwningIssueId() {
        return owningIssueId;
    }

    public void setOwningIssueId(@NonNull String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getSubIssueId() {
        return subIssueId;
    }

    public void setSubIssueId(String subIssueId) {
        this.subIssueId = subIssueId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getPageXml() {
        return pageXml;
    }

    public void setPageXml(String pageXml) {
        this.pageXml = pageXml;
    }

    public String getPopover() {
        return popover;
    }

    public void setPopover(String popover) {
        this.popover = popover;
    }

    public Boolean isComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    public boolean isFullyLoadedInPDFReader() {
        return fullyLoadedInPDFReader;
    }

    public void setFullyLoadedInPDFReader(boolean fullyLoadedInPDFReader) {
        this.fullyLoadedInPDFReader = fullyLoadedInPDFReader;
    }

    public List<NewsItem> getNewsItemList() {
        return newsItemList;
    }

    public void setNewsItemList(List<NewsItem> newsItemList) {
        this.newsItemList = newsItemList;
    }
}
