/*
 * Static helpers: a null-or-empty list check and a debuggable-build check read from the
 * application flags.
 */
package helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

public final class CommonUtils {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private CommonUtils() {
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Whether the app is built debuggable. */
    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; any nonzero result means it is
        // set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
