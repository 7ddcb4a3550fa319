package at.apa.pdfwlclient.data.model

/** Body of a remote-log POST: one log event of this device. */
data class RemoteLogObject(
    val appId: String?,
    val environment: String?,
    val dateTime: String?,
    val deviceId: String?,
    val deviceModel: String?,
    val appVersion: String?,
    val eventName: String?,
    val logLevel: String?,
    val message: String?,
    val issueId: String?
)
