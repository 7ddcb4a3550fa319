/*
 * Treats device as one row: get returns null on an empty table; insertOrUpdate replaces
 * conflicting rows.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.Device;

/**
 * Room DAO for the single Device row.
 */
@Dao
public interface DeviceDao {

    @Query("SELECT * FROM device LIMIT 1")
    Device get();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(Device device);
}
