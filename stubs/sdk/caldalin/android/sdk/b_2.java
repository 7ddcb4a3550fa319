// Stand-in for the app-tracking SDK (caldalin.android.sdk, no registry serves it): holds the log
// level enum of the tracker configuration.
package caldalin.android.sdk;

public class b_2 {

    public enum a_2 {
        BASIC
    }
}
