/*
 * Looks up one widget configuration by key and stores a whole list at once, replacing rows that
 * conflict.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;

import java.util.List;

/**
 * Room DAO for the dashboard widget configurations.
 */
@Dao
public interface DashboardWidgetConfigDao {

    /**
     * KEY is an SQLite keyword, so the column is quoted; no match returns null.
     */
    @Query("SELECT * FROM dashboard_widget_config WHERE `key` = :key")
    DashboardWidgetConfig getByKey(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateAll(List<DashboardWidgetConfig> dashboardWidgetConfigs);
}
