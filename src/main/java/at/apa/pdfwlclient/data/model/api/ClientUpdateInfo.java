package at.apa.pdfwlclient.data.model.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Notice of an app update: the text to show and where to get it; stored as the table's single row.
 */
@Entity(tableName = "client_update_info")
public class ClientUpdateInfo {

    @PrimaryKey
    @ColumnInfo(name = "rowId")
    public transient int rowId = 1;
    private String infoText;
    private String updateUrl;

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
