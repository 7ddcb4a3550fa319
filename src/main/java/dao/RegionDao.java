/*
 * Regions carry a selected flag and a default flag; selecting a region is clearSelection followed
 * by setSelected, and insertOrUpdateAll replaces rows on a key conflict.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.Region;

import java.util.List;

/**
 * Room DAO for regions and the user's selection among them.
 */
@Dao
public interface RegionDao {

    /**
     * LIMIT 1 returns a single row even if several are flagged; Room gives null when none is.
     */
    @Query("SELECT * FROM region WHERE selected = 1 LIMIT 1")
    Region getSelectedRegion();

    @Query("SELECT * FROM region WHERE defaultRegion = 1 LIMIT 1")
    Region getDefaultRegion();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateAll(List<Region> regions);

    /**
     * Call before setSelected, so that only the newly chosen region stays flagged.
     */
    @Query("UPDATE region SET selected = 0")
    void clearSelection();

    @Query("UPDATE region SET selected = 1 WHERE id = :regionId")
    void setSelected(String regionId);

    @Query("DELETE FROM region")
    void deleteAll();
}
