/*
 * Room entity for this installation's registration data. rowId defaults to 1 on every instance, so
 * each stored Device targets the same single row. Room builds rows through the no-argument
 * constructor and the setters. The pushToken constructor is only a shortcut for callers.
 */
package at.apa.pdfwlclient.data.model.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * This installation as registered at the backend; stored as the table's single row.
 */
@Entity(tableName = "device")
public class Device {

    /**
     * transient keeps this field out of Java serialization and out of any serializer that honours
     * the modifier, while Room still stores it as the key.
     */
    @PrimaryKey
    @ColumnInfo(name = "rowId")
    public transient int rowId = 1;
    /**
     * Null until setId is called; both constructors leave it unset.
     */
    private String id;
    private String deviceType;
    private String deviceModel;
    private String osVersion;
    private String pushToken;
    private String clientVersion;
    /**
     * Stored as a Date column, which Room can only persist through a registered type converter.
     */
    private Date freedaysExpiredTime;
    private boolean adminDevice;
    private boolean alwaysAuthorized;

    public Device() {
    }

    @Ignore
    public Device(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public Date getFreedaysExpiredTime() {
        return freedaysExpiredTime;
    }

    public void setFreedaysExpiredTime(Date freedaysExpiredTime) {
        this.freedaysExpiredTime = freedaysExpiredTime;
    }

    public boolean isAdminDevice() {
        return adminDevice;
    }

    public void setAdminDevice(boolean adminDevice) {
        this.adminDevice = adminDevice;
    }

    public boolean isAlwaysAuthorized() {
        return alwaysAuthorized;
    }

    public void setAlwaysAuthorized(boolean alwaysAuthorized) {
        this.alwaysAuthorized = alwaysAuthorized;
    }
}
