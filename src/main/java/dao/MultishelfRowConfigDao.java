/*
 * Reads rows by key, or the id of the first one stored, and replaces conflicting rows when a list
 * is stored.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;

import java.util.List;

/**
 * Room DAO for the multi-shelf rows, in the order they were stored.
 */
@Dao
public interface MultishelfRowConfigDao {

    /**
     * Integer rather than int so an empty table yields null. A row replaced by insertOrUpdateAll
     * is reinserted, which usually moves it last in rowid order.
     */
    @Query("SELECT id FROM multishelf_row_config ORDER BY rowid LIMIT 1")
    Integer getFirstId();

    @Query("SELECT * FROM multishelf_row_config WHERE `key` = :key")
    MultishelfRowConfig getByKey(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateAll(List<MultishelfRowConfig> multishelfRowConfigs);
}
