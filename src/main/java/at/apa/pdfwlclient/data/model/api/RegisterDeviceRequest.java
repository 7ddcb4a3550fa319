/*
 * Mutable body for the device registration. It has four string fields, each null until its setter
 * runs, and their content is not checked.
 */
package at.apa.pdfwlclient.data.model.api;

/**
 * Body of the device registration.
 */
public class RegisterDeviceRequest {

    private String deviceType;
    /**
     * Sent as given. The id the backend assigns comes back separately in
     * RegisterDeviceResponse.getDeviceId.
     */
    private String udid;
    private String deviceModel;
    private String osVersion;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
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
}
