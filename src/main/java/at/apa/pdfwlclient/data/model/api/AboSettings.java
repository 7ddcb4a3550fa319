package at.apa.pdfwlclient.data.model.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The subscription settings the backend sends; stored as the table's single row.
 */
@Entity(tableName = "abo_settings")
public class AboSettings {

    @PrimaryKey
    @ColumnInfo(name = "rowId")
    public transient int rowId = 1;
}
