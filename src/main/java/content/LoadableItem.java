package content;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One file of a download unit: where it comes from and where it goes. lastModified is set once
 * the file is loaded; groupPrio and paused steer the unit's queue.
 */
@Entity(tableName = "loadable_item", primaryKeys = {"groupId", "id"})
public class LoadableItem {

    @NonNull
    private String groupId;
    @NonNull
    private String id;
    private String url;
    private String path;
    private Long lastModified;
    private int groupPrio;
    private boolean paused;

    public LoadableItem(@NonNull String groupId, @NonNull String id, String url, String path,
                        Long lastModified, int groupPrio, boolean paused) {
        this.groupId = groupId;
        this.id = id;
        this.url = url;
        this.path = path;
        this.lastModified = lastModified;
        this.groupPrio = groupPrio;
        this.paused = paused;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public int getGroupPrio() {
        return groupPrio;
    }

    public boolean isPaused() {
        return paused;
    }
}
