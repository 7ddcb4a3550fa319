/*
 * Keeps recent search terms: getAll lists them newest first, exists checks whether a term is
 * already stored, insert replaces on a key conflict, and delete removes one entity.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.RecentSearchQuery;

import java.util.List;

/**
 * Room DAO for recent search terms, newest first.
 */
@Dao
public interface RecentSearchQueryDao {

    /**
     * rowid grows with each inserted row, so descending rowid puts the latest insert first.
     */
    @Query("SELECT * FROM recent_search_query ORDER BY rowid DESC")
    List<RecentSearchQuery> getAll();

    /**
     * The comparison yields one or zero, which Room maps to true or false.
     */
    @Query("SELECT COUNT(*) > 0 FROM recent_search_query WHERE `query` = :query")
    boolean exists(String query);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecentSearchQuery recentSearchQuery);

    @Delete
    void delete(RecentSearchQuery recentSearchQuery);
}
