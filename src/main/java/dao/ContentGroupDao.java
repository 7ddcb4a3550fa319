package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import content.ContentGroupEntity;

/**
 * Room DAO for the group rows of download units; deleting a group also deletes its items.
 */
@Dao
public interface ContentGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(ContentGroupEntity group);

    @Query("DELETE FROM content_group WHERE id = :groupId")
    void deleteGroup(String groupId);

    @Query("DELETE FROM loadable_item WHERE groupId = :groupId")
    void deleteItems(String groupId);

    default void deleteById(String groupId) {
        deleteItems(groupId);
        deleteGroup(groupId);
    }
}
