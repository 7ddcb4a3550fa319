package app.tracking;

import java.util.List;

import at.apa.pdfwlclient.data.model.issue.NewsItem;

/**
 * A statistic event whose duration counts: a PDF page, the articles on it, an article or its
 * reading aloud (timed by StatisticManager from start to send), or a podcast episode (whose
 * length is known).
 */
public class TimedEvent {

    final StatisticEvent event;
    final String issueId;
    final String pageId;
    String position;
    String doublePage;
    String newsItemId;
    List<NewsItem> newsItems;
    String podcastTitle;
    String episodeTitle;
    long durationSeconds;
    long startMillis;

    /** A PDF page at a position of the issue, alone or as part of a double page. */
    public TimedEvent(StatisticEvent event, String issueId, String pageId, boolean isDoublePage, String position) {
        this(event, issueId, pageId);
        this.doublePage = String.valueOf(isDoublePage);
        this.position = position;
    }

    /** The articles on a PDF page. */
    public TimedEvent(StatisticEvent event, String issueId, String pageId, List<NewsItem> newsItems) {
        this(event, issueId, pageId);
        this.newsItems = newsItems;
    }

    /** An article (textChars is its length; not reported). */
    public TimedEvent(StatisticEvent event, String issueId, String pageId, String newsItemId, int textChars) {
        this(event, issueId, pageId);
        this.newsItemId = newsItemId;
    }

    /** A podcast episode of known length (seconds). */
    public TimedEvent(StatisticEvent event, String podcastTitle, String podcastUrl, String itemId, String itemTitle, String itemText, long durationSeconds) {
        this(event, null, null);
        this.podcastTitle = podcastTitle;
        this.newsItemId = itemId;
        this.episodeTitle = itemTitle;
        this.durationSeconds = durationSeconds;
    }

    private TimedEvent(StatisticEvent event, String issueId, String pageId) {
        this.event = event;
        this.issueId = issueId;
        this.pageId = pageId;
    }
}
