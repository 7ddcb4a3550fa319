/*
 * Treats client_update_info as one row: get returns null on an empty table, and insertOrUpdate
 * replaces a conflicting row instead of failing.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;

/**
 * Room DAO for the single ClientUpdateInfo row.
 */
@Dao
public interface ClientUpdateInfoDao {

    @Query("SELECT * FROM client_update_info LIMIT 1")
    ClientUpdateInfo get();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(ClientUpdateInfo clientUpdateInfo);
}
