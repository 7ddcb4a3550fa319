package repository;

/**
 * Refresh bus of the latest-issues widgets on the dashboard.
 */
public class NotificationRepository extends StringEventBus {

    public static final String REFRESH = "REFRESH";
}
