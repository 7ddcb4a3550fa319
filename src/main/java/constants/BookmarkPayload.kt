package constants

/** Shared constants: bookmark list payloads, the separator of two page ids and timing intervals. */
object BookmarkPayload {
    /** Payloads of a bookmark list change that only selects or deselects an item. */
    const val SELECT = 1
    const val DESELECT = 2

    /** Joins the ids of the two pages of a spread. */
    const val pageIdSeparator = ";"

    /** The article reader tooltip shows at most once a day. */
    const val tooltipIntervalMillis = 24L * 60 * 60 * 1000

    /** The dashboard reloads when shown again after 15 minutes. */
    const val DASHBOARD_REFRESH_INTERVAL = 15L * 60 * 1000
}
