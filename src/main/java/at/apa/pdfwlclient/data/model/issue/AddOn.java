/*
 * Room entity for an attachment of a news item. The key is the owning issue plus addonId, so the
 * same addonId may appear once under each of several issues.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * An attachment of a news item; type holds the name of one of the TYPE constants.
 */
@Entity(tableName = "add_on", primaryKeys = {"owningIssueId", "addonId"})
public class AddOn {

    // type holds a name such as "video". TYPE.valueOf turns it back into the constant; it throws
    // IllegalArgumentException for any other string and NullPointerException for null.
    public enum TYPE {
        video, slideshow, weblink
    }

    // Non-null key parts start as empty strings, and a row stored with them keeps an empty key
    // part.
    @NonNull
    private String addonId = "";
    @NonNull
    private String owningIssueId = "";
    // Links the attachment to NewsItem.id. It is not part of the key, so within one issue each
    // addonId belongs to at most one news item.
    private String newsItemId;
    private String type;
    private String filename;

    @NonNull
    public String getAddonId() {
        return addonId;
    }

    public void setAddonId(@NonNull String addonId) {
        this.addonId = addonId;
    }

    @NonNull
    public String getOwningIssueId() {
        return owningIssueId;
    }

    public void setOwningIssueId(@NonNull String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getNewsItemId() {
        return newsItemId;
    }

    public void setNewsItemId(String newsItemId) {
        this.newsItemId = newsItemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
