package dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions;

import java.util.List;

/**
 * Room DAO reading the region groups with their regions.
 */
@Dao
public interface RegionGroupWithRegionsDao {

    @Transaction
    @Query("SELECT * FROM region_group ORDER BY rowid")
    List<RegionGroupWithRegions> getAll();
}
