/*
 * StatisticManager reads the issueId, downloadStatistic, page and newsitem keys by name() from an
 * event's parameter map.
 */
package app.tracking;

/** The parameter keys of statistic events (see helpers.ParamBuilder). */
public enum StatisticParam {
    articleAddon,
    downloadStatistic,
    issueId,
    newsTickerFeedItemId,
    newsTickerFeedItemTitle,
    newsTickerFeedItemUrl,
    newsTickerFeedTitle,
    newsTickerFeedUrl,
    newsitem,
    page,
    pushIsImagePush,
    pushMessage,
    pushPayload,
    regionShortcut,
    searchterm,
    voucherCode,
    website
}
