/*
 * Treats application_features as one row: get returns null on an empty table, and insertOrUpdate
 * replaces a conflicting row instead of failing.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;

/**
 * Room DAO for the single ApplicationFeatures row.
 */
@Dao
public interface ApplicationFeaturesDao {

    @Query("SELECT * FROM application_features LIMIT 1")
    ApplicationFeatures get();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(ApplicationFeatures applicationFeatures);
}
