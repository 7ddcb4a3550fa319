/*
 * Steers download units in place: update marks one item by its (groupId, id) key, the group
 * methods change every item sharing a groupId, and insertOrUpdateAll replaces items whose key
 * already exists.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import content.LoadableItem;

import java.util.List;

/**
 * Room DAO for the items of download units.
 */
@Dao
public interface LoadableItemDao {

    /**
     * A null lastModified stores NULL; a key matching no item changes nothing.
     */
    @Query("UPDATE loadable_item SET lastModified = :lastModified WHERE groupId = :groupId AND id = :loadableItemId")
    void update(String groupId, String loadableItemId, Long lastModified);

    @Query("UPDATE loadable_item SET groupPrio = :prio WHERE groupId = :contentGroupId")
    void updateGroupPrio(String contentGroupId, int prio);

    /**
     * Passing false resumes the group; an unknown group id updates no rows.
     */
    @Query("UPDATE loadable_item SET paused = :pause WHERE groupId = :contentGroupId")
    void pauseGroup(String contentGroupId, boolean pause);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateAll(List<LoadableItem> loadableItems);
}
