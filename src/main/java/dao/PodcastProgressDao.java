/*
 * Stores podcast playback positions keyed by guid: get reads one row, and insertOrUpdate writes
 * it, replacing any row whose key conflicts.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.PodcastProgress;

/**
 * Room DAO for podcast playback positions.
 */
@Dao
public interface PodcastProgressDao {

    /**
     * Returns null when no row has this guid.
     */
    @Query("SELECT * FROM podcast_progress WHERE guid = :guid")
    PodcastProgress get(String guid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(PodcastProgress podcastProgress);
}
