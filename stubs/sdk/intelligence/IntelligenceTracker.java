// Stand-in for the app-tracking SDK's alias switch (intelligence.IntelligenceTracker, no
// registry serves it): it keeps what it is given.
package intelligence;

public class IntelligenceTracker {

    public static volatile boolean aliasEnabled;
    public static volatile String aliasData = "";

    private IntelligenceTracker() {
    }

    public static void setAliasEnabled(boolean enabled) {
        aliasEnabled = enabled;
    }

    public static void setAliasData(String data) {
        aliasData = data;
    }
}
