/*
 * Room entity that maps a widget key to its URL, with one row per key.
 */
package at.apa.pdfwlclient.data.model.api;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Backend configuration of a dashboard widget, looked up by the widget's key.
 */
@Entity(tableName = "dashboard_widget_config")
public class DashboardWidgetConfig {

    @PrimaryKey
    @NonNull
    private String key = "";
    private String url;

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
