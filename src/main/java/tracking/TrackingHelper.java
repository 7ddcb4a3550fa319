package tracking;

import app.tracking.StatisticManager;

/** Built by the DI module around the statistic manager; nothing calls it yet. */
public class TrackingHelper {

    private final StatisticManager statisticManager;

    public TrackingHelper(StatisticManager statisticManager) {
        this.statisticManager = statisticManager;
    }
}
