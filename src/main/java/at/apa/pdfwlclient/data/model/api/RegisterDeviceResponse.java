package at.apa.pdfwlclient.data.model.api;

/**
 * Answer of the device registration: the id the backend gave this installation.
 */
public class RegisterDeviceResponse {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
