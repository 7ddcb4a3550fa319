package at.apa.pdfwlclient.data.model.api;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A group of regions, shown as a heading in the region list.
 */
@Entity(tableName = "region_group")
public class RegionGroup {

    @PrimaryKey
    @NonNull
    private String id = "";
    private String name;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
