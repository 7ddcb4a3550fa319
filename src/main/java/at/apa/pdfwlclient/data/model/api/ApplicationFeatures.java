/*
 * Room entity holding the backend's feature switches. rowId starts at 1 in every new object, so
 * each saved copy carries the same primary key and the table keeps one row.
 */
package at.apa.pdfwlclient.data.model.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Feature switches the backend sets for the app; stored as the table's single row.
 */
@Entity(tableName = "application_features")
public class ApplicationFeatures {

    @PrimaryKey
    @ColumnInfo(name = "rowId")
    public transient int rowId = 1;
    /**
     * Three of the switches are boxed Booleans, so an unset value stays null and unboxing it into
     * a boolean without a check throws. powerSearchEnabled is primitive and reads false when
     * unset.
     */
    private Boolean shareLinkEnabled;
    private boolean powerSearchEnabled;
    private Boolean nativeIAPEnabled;
    private Boolean voucherEnabled;

    public Boolean isShareLinkEnabled() {
        return shareLinkEnabled;
    }

    public void setShareLinkEnabled(Boolean shareLinkEnabled) {
        this.shareLinkEnabled = shareLinkEnabled;
    }

    public boolean isPowerSearchEnabled() {
        return powerSearchEnabled;
    }

    public void setPowerSearchEnabled(boolean powerSearchEnabled) {
        this.powerSearchEnabled = powerSearchEnabled;
    }

    public Boolean isNativeIAPEnabled() {
        return nativeIAPEnabled;
    }

    public void setNativeIAPEnabled(Boolean nativeIAPEnabled) {
        this.nativeIAPEnabled = nativeIAPEnabled;
    }

    public Boolean isVoucherEnabled() {
        return voucherEnabled;
    }

    public void setVoucherEnabled(Boolean voucherEnabled) {
        this.voucherEnabled = voucherEnabled;
    }
}
