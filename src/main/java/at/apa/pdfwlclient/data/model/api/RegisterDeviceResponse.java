package at.apa.pdfwlclient.data.model.api;

/**
 * Answer of the device registration: the id the backend gave this installation, and the token
 * the device sends with every later call.
 */
public class RegisterDeviceResponse {

    private String deviceId;
    private String authToken;

    public String getDeviceId() {
        return deviceId;
    }

    public String getAuthToken() {
        return authToken;
    }
}
