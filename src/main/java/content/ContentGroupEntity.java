package content;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The stored row of a download unit: its id and the issue it belongs to.
 */
@Entity(tableName = "content_group")
public class ContentGroupEntity {

    @PrimaryKey
    @NonNull
    private String id;
    private String issueId;

    public ContentGroupEntity(@NonNull String id, String issueId) {
        this.id = id;
        this.issueId = issueId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getIssueId() {
        return issueId;
    }
}
