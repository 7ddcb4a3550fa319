package repository;

/**
 * Bus of the dashboard's web-view widgets: refresh requests and location updates.
 */
public class HistoryRepository extends StringEventBus {

    public static final String REFRESH = "REFRESH";
    public static final String LOCATION_UPDATE = "LOCATION_UPDATE";
}
