package repository;

/**
 * Refresh bus of the RSS-feed widget on the dashboard.
 */
public class FavoriteRepository extends StringEventBus {

    public static final String REFRESH = "REFRESH";
}
