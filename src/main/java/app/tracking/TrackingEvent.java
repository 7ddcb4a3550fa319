/*
 * Carries one event from StatisticManager to each TrackingWorker: StatisticManager fills the
 * package-private fields directly, and trackers read them through the getters.
 */
package app.tracking;

/**
 * One statistic event as the trackers get it: the event type and whatever is known about the
 * issue, page, article or podcast it concerns. Unknown values are null; the duration (seconds) is
 * 0 for events that are not timed.
 */
public class TrackingEvent {

    /**
     * The only final field, so the type that TrackingWorker.track switches on cannot change after
     * construction.
     */
    final StatisticEvent eventType;
    String issueId;
    String issueDate;
    String mutation;
    String mutationName;
    String bezugsArt;
    double duration;
    String pageNrShort;
    String pageName;
    String subIssueId;
    String subIssueMutation;
    String subIssueMutationName;
    String ressortTitle;
    String doublePage;
    String articleId;
    String articleTitleOnly;
    String articleName;
    String mpsStatsId;
    String podcastName;
    String episodeName;
    String widgetName;
    String widgetItem;
    String message;

    /**
     * Package-private, so only app.tracking code creates events; every field but the type starts
     * as null or 0.
     */
    TrackingEvent(StatisticEvent eventType) {
        this.eventType = eventType;
    }

    public StatisticEvent getEventType() { return eventType; }
    public String getIssueId() { return issueId; }
    public String getIssueDate() { return issueDate; }
    public String getMutation() { return mutation; }
    public String getMutationName() { return mutationName; }
    public String getBezugsArt() { return bezugsArt; }
    /**
     * 0 means untimed or, for a podcast not played to the end, no time; buildLogMessage and the
     * Firebase bundle skip it then.
     */
    public double getDuration() { return duration; }
    public String getPageNrShort() { return pageNrShort; }
    public String getPageName() { return pageName; }
    public String getSubIssueId() { return subIssueId; }
    public String getSubIssueMutation() { return subIssueMutation; }
    public String getSubIssueMutationName() { return subIssueMutationName; }
    public String getRessortTitle() { return ressortTitle; }
    public String getDoublePage() { return doublePage; }
    public String getArticleId() { return articleId; }
    public String getArticleTitleOnly() { return articleTitleOnly; }
    public String getArticleName() { return articleName; }
    public String getMpsStatsId() { return mpsStatsId; }
    public String getPodcastName() { return podcastName; }
    public String getEpisodeName() { return episodeName; }
    public String getWidgetName() { return widgetName; }
    public String getWidgetItem() { return widgetItem; }
    /**
     * StatisticManager sets it to the parameter map's toString(), such as "{page=3}", or to null
     * for an empty map.
     */
    public String getMessage() { return message; }
}
