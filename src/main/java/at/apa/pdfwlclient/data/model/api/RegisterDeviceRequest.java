package at.apa.pdfwlclient.data.model.api;

/**
 * Body of the device registration.
 */
public class RegisterDeviceRequest {

    private String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
