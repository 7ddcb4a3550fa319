/*
 * Treats abo_settings as one row: get returns null on an empty table, and insertOrUpdate replaces
 * a conflicting row.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.AboSettings;

/**
 * Room DAO for the single AboSettings row.
 */
@Dao
public interface AboSettingsDao {

    /**
     * With no ORDER BY, which of several rows comes back is not fixed.
     */
    @Query("SELECT * FROM abo_settings LIMIT 1")
    AboSettings get();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(AboSettings aboSettings);

    @Delete
    void delete(AboSettings aboSettings);
}
