package at.apa.pdfwlclient.data.model

import java.io.Serializable

/** A playlist for the audio player: read-aloud of an issue (title = mutation, subtitle = date) or a podcast feed. */
data class AudioPlayerObject(
    val title: String,
    val subtitle: String,
    val playListItems: List<PlaylistItem>,
    val podcastUrl: String? = null
) : Serializable
