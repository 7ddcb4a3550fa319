package cache;

import android.content.Context;

/**
 * Cache helper the dependency graph builds from the application context; nothing calls it.
 */
public class ContextHelper {

    public ContextHelper(Context context) {
    }
}
