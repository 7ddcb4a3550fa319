package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

/**
 * Room DAO for bookmarks, newest first.
 */
@Dao
public interface BookmarkDao {

    @Query("SELECT * FROM bookmark ORDER BY rowid DESC")
    List<Bookmark> getAll();

    @Query("SELECT * FROM bookmark WHERE issueId = :issueId ORDER BY rowid DESC")
    List<Bookmark> getAllFromIssue(String issueId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Bookmark bookmark);

    @Query("DELETE FROM bookmark WHERE newsItemId = :newsItemId")
    void deleteByNewsItemId(String newsItemId);

    /**
     * Forgets the server's copy of the bookmark, so the next sync sends it as new.
     */
    @Query("UPDATE bookmark SET serverId = 0 WHERE newsItemId = :newsItemId")
    void deleteServerId(String newsItemId);
}
