/*
 * Room entity for the bookmark table, with one row per news item keyed by newsItemId. Each row
 * holds the item's name and lead, the issue, page and chapter the item belongs to, and per-kind
 * add-on counts. The constructor takes every stored column in order, and Room can build rows
 * through it because its parameter names match the fields. serverId, changed and deleted have no
 * setters, so they are fixed once an object is built; readable is not stored at all.
 */
package at.apa.pdfwlclient.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A bookmarked news item, stored locally and synchronised with the server. serverId is the id of
 * the server's copy (0 while it has none); changed and deleted mark local edits still to be sent.
 */
@Entity(tableName = "bookmark")
public class Bookmark {

    /**
     * As primary key, newsItemId allows one bookmark per news item, so inserting a second Bookmark
     * with the same id collides with the existing row.
     */
    @PrimaryKey
    @NonNull
    private String newsItemId;
    private String newsItemName;
    private String newsItemLead;
    private String issueId;
    private String issueTitle;
    private String issueDate;
    private String pageId;
    private String chapterTitle;
    /**
     * The add-on counts are boxed, so a null column stays null instead of becoming 0. Unboxing one
     * into an int without a null check throws.
     */
    private Integer addonCount;
    private Integer addonVideoCount;
    private Integer addonSlideshowCount;
    private Integer addonLinkCount;
    /**
     * None of these three has a setter, so recording a sync or a local edit means building a new
     * Bookmark with the other fields copied over.
     */
    private int serverId;
    private int changed;
    private int deleted;
    @Ignore
    private boolean readable;

    /**
     * Room matches these parameters to fields by name, so renaming a parameter or a field on its
     * own stops Room from using this constructor.
     */
    public Bookmark(@NonNull String newsItemId, String newsItemName, String newsItemLead,
                    String issueId, String issueTitle, String issueDate, String pageId, String chapterTitle,
                    Integer addonCount, Integer addonVideoCount, Integer addonSlideshowCount, Integer addonLinkCount,
                    int serverId, int changed, int deleted) {
        this.newsItemId = newsItemId;
        this.newsItemName = newsItemName;
        this.newsItemLead = newsItemLead;
        this.issueId = issueId;
        this.issueTitle = issueTitle;
        this.issueDate = issueDate;
        this.pageId = pageId;
        this.chapterTitle = chapterTitle;
        this.addonCount = addonCount;
        this.addonVideoCount = addonVideoCount;
        this.addonSlideshowCount = addonSlideshowCount;
        this.addonLinkCount = addonLinkCount;
        this.serverId = serverId;
        this.changed = changed;
        this.deleted = deleted;
    }

    @NonNull
    public String getNewsItemId() {
        return newsItemId;
    }

    public void setNewsItemId(@NonNull String newsItemId) {
        this.newsItemId = newsItemId;
    }

    public String getNewsItemName() {
        return newsItemName;
    }

    public void setNewsItemName(String newsItemName) {
        this.newsItemName = newsItemName;
    }

    public String getNewsItemLead() {
        return newsItemLead;
    }

    public void setNewsItemLead(String newsItemLead) {
        this.newsItemLead = newsItemLead;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public Integer getAddonCount() {
        return addonCount;
    }

    public void setAddonCount(Integer addonCount) {
        this.addonCount = addonCount;
    }

    public Integer getAddonVideoCount() {
        return addonVideoCount;
    }

    public void setAddonVideoCount(Integer addonVideoCount) {
        this.addonVideoCount = addonVideoCount;
    }

    public Integer getAddonSlideshowCount() {
        return addonSlideshowCount;
    }

    public void setAddonSlideshowCount(Integer addonSlideshowCount) {
        this.addonSlideshowCount = addonSlideshowCount;
    }

    public Integer getAddonLinkCount() {
        return addonLinkCount;
    }

    public void setAddonLinkCount(Integer addonLinkCount) {
        this.addonLinkCount = addonLinkCount;
    }

    public int getServerId() {
        return serverId;
    }

    public int getChanged() {
        return changed;
    }

    public int getDeleted() {
        return deleted;
    }

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }
}
