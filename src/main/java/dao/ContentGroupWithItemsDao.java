package dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import content.ContentGroup;

import java.util.List;

/**
 * Room DAO reading the download units with their items and issue.
 */
@Dao
public interface ContentGroupWithItemsDao {

    @Transaction
    @Query("SELECT * FROM content_group")
    List<ContentGroup> getAll();
}
