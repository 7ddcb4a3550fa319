// Stand-in for the app-tracking SDK (caldalin.android.sdk, no registry serves it): the parameter
// kinds; a() gives the key prefix that a parameter's number follows.
package caldalin.android.sdk;

public enum c_2 {
    PAGE_CATEGORY("cg"),
    PAGE_PARAM("cp"),
    EVENT_PARAM("ck");

    private final String prefix;

    c_2(String prefix) {
        this.prefix = prefix;
    }

    public String a() {
        return prefix;
    }
}
