package logging;

import timber.log.Timber;

/**
 * The app's logging front: one method per level, each handing its format string and arguments to
 * Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void e(Throwable t) {
        Timber.e(t);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
