// Stand-in for the app-tracking SDK (package w9, no registry serves it): the tracker singleton.
// It records its configuration and every tracked event and page instead of sending them.
package w9;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class f_2 {

    /** One tracked call: page or event name and its parameters. */
    public static class Request {
        public final boolean page;
        public final String name;
        public final Map<String, String> params;

        Request(boolean page, String name, Map<String, String> params) {
            this.page = page;
            this.name = name;
            this.params = new LinkedHashMap<>(params);
        }
    }

    private static final f_2 INSTANCE = new f_2();

    public g_2 config;
    public final List<Request> requests = new ArrayList<>();

    public static f_2 a() {
        return INSTANCE;
    }

    public synchronized void b(Context context, g_2 config) {
        this.config = config;
    }

    /** Tracks an event; nothing is kept before the tracker is configured. */
    public synchronized void c(String name, Map<String, String> params) {
        if (config != null) requests.add(new Request(false, name, params));
    }

    /** Tracks a page (screen). */
    public synchronized void e(String name, Map<String, String> params) {
        if (config != null) requests.add(new Request(true, name, params));
    }
}
