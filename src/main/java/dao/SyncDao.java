package dao;

import androidx.room.Dao;

/**
 * Room DAO that the dependency graph hands around; nothing queries through it.
 */
@Dao
public interface SyncDao {
}
