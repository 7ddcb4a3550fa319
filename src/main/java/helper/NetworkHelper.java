package helper;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Network state that needs no Context: whether a Wi-Fi interface is up. */
public class NetworkHelper {

    /** True when a wireless interface (wlan...) is up and has an address. */
    public boolean isOnWifi() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.getName().startsWith("wlan") && ni.isUp() && ni.getInetAddresses().hasMoreElements()) {
                    return true;
                }
            }
        } catch (SocketException | NullPointerException e) {
            return false;
        }
        return false;
    }
}
