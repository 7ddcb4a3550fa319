package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.CacheObject;

/**
 * Room DAO for the cache entries of downloaded files.
 */
@Dao
public interface CacheObjectDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheObject cacheObject);

    @Query("SELECT * FROM cache_object WHERE url = :url")
    CacheObject getByUrl(String url);
}
