/*
 * Treats application_settings as one row: get returns null on an empty table, and insertOrUpdate
 * replaces a conflicting row instead of failing.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;

/**
 * Room DAO for the single ApplicationSettings row.
 */
@Dao
public interface ApplicationSettingsDao {

    @Query("SELECT * FROM application_settings LIMIT 1")
    ApplicationSettings get();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(ApplicationSettings applicationSettings);
}
