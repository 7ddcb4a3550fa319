/*
 * Writes region groups: insertOrUpdateAll replaces rows whose key conflicts, and deleteAll empties
 * the whole table.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.RegionGroup;

import java.util.List;

/**
 * Room DAO for region groups.
 */
@Dao
public interface RegionGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateAll(List<RegionGroup> regionGroups);

    @Query("DELETE FROM region_group")
    void deleteAll();
}
