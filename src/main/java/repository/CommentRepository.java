package repository;

/**
 * Refresh bus of the podcast widget on the dashboard.
 */
public class CommentRepository extends StringEventBus {

    public static final String REFRESH = "REFRESH";
}
