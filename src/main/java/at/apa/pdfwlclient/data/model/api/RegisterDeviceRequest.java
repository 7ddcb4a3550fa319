package at.apa.pdfwlclient.data.model.api;

/**
 * Body of the device registration.
 */
public class RegisterDeviceRequest {

    private String deviceType;
    private String udid;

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
}
