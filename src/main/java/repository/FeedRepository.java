package repository;

/**
 * Refresh bus of the RSS-feed and action widgets on the dashboard.
 */
public class FeedRepository extends StringEventBus {

    public static final String REFRESH = "REFRESH";
}
