package at.apa.pdfwlclient.data.model

import java.io.Serializable

/** A parsed app deep link: the action and the parameters it carries. */
data class DeepLink(
    val action: String?,
    val issueId: String?,
    val pageId: String?,
    val newsItemId: String?,
    val mutation: String?,
    val date: String?,
    val pagePosition: Int?,
    val voucherToken: String?
) : Serializable
