package app.constants;

public final class Constants {

    private Constants() {
    }

    public static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;
    public static final long FOUR_HOURS_IN_MILISECONDS = 4 * 60 * 60 * 1000L;
    /** How long the live-content channel list is kept before it is loaded again. */
    public static final long LIVE_CONTENT_CHECK_INTERVAL_MILLIS = 12 * 60 * 60 * 1000L;
    /** Joins an add-on id and its article id in a statistic value. */
    public static final String INDEX_DELIMITER = "_";
}
