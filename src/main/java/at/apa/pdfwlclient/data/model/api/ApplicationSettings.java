/*
 * Room entity with two strings from the backend, each behind a plain getter and setter. rowId
 * starts at 1 in each new object, so every saved copy has the same primary key.
 */
package at.apa.pdfwlclient.data.model.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Settings the backend gives the app; stored as the table's single row.
 */
@Entity(tableName = "application_settings")
public class ApplicationSettings {

    @PrimaryKey
    @ColumnInfo(name = "rowId")
    public transient int rowId = 1;
    private String emergencyStatusUrl;
    private String serverVersion;

    public String getEmergencyStatusUrl() {
        return emergencyStatusUrl;
    }

    public void setEmergencyStatusUrl(String emergencyStatusUrl) {
        this.emergencyStatusUrl = emergencyStatusUrl;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }
}
