package app.model

/** One channel (tab) of the live-content screen. */
data class LiveContentChannel(val id: String, val name: String)
