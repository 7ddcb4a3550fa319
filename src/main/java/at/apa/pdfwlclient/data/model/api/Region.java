/*
 * Room entity for a selectable region. groupId is the column RegionGroupWithRegions joins on, so
 * each region is listed under the RegionGroup whose id matches it.
 */
package at.apa.pdfwlclient.data.model.api;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A region the user can pick, in a region group. defaultRegion comes from the backend; selected
 * is the user's choice, kept only on the device.
 */
@Entity(tableName = "region")
public class Region {

    /**
     * Non-null primary key that starts as an empty string. Regions stored before setId is called
     * all share that key.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    /**
     * A region whose groupId matches no RegionGroup id appears under no group.
     */
    private String groupId;
    private String name;
    private String shortCut;
    private boolean defaultRegion;
    /**
     * Defaults to false, so a freshly built Region starts unselected even when defaultRegion is
     * true; nothing in this class links the two flags.
     */
    private boolean selected;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortCut() {
        return shortCut;
    }

    public void setShortCut(String shortCut) {
        this.shortCut = shortCut;
    }

    public boolean isDefaultRegion() {
        return defaultRegion;
    }

    public void setDefaultRegion(boolean defaultRegion) {
        this.defaultRegion = defaultRegion;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
