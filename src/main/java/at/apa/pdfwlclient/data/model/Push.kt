/*
 * Mutable holder for one incoming push, filled by setting its properties one at a time. The
 * nullable strings stay null until set, and notificationManagerId and pagePosition default to 0.
 * toString lists all nine properties.
 */
package at.apa.pdfwlclient.data.model

import java.io.Serializable

/** A received push message, filled field by field from the message data. */
class Push : Serializable {
    var message: String? = null
    var issueId: String? = null
    var image: String? = null
    var pushType: String? = null
    var notificationManagerId: Int = 0
    var mutationShortCut: String? = null
    var issueDate: String? = null
    var pagePosition: Int = 0
    var weblinkUrl: String? = null

    override fun toString(): String =
        "Push(pushType=$pushType, issueId=$issueId, message=$message, image=$image, notificationManagerId=$notificationManagerId, " +
            "mutationShortCut=$mutationShortCut, issueDate=$issueDate, pagePosition=$pagePosition, weblinkUrl=$weblinkUrl)"
}
