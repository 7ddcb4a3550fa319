package at.apa.pdfwlclient.data.model

import android.content.Context
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.util.FileUtil
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * One entry of an audio playlist: a section header, a news item read aloud (text) or a podcast
 * episode (url, duration in seconds). currentProgress is the playback position in milliseconds.
 */
data class PlaylistItem(
    val id: String,
    val title: String,
    val text: String?,
    val url: String?,
    val duration: Long,
    val isHeader: Boolean
) : Serializable {

    var selectedItem: Boolean = false
    var currentProgress: Int = 0

    constructor(title: String, isHeader: Boolean) : this(title, title, null, null, 0L, isHeader)

    companion object {
        /**
         * The read-aloud entry of a news item: its title, lead and text file. Null when the text
         * file is missing or unreadable.
         */
        @JvmStatic
        fun createForTTS(context: Context, fileUtil: FileUtil, newsItem: NewsItem): PlaylistItem? {
            val path = fileUtil.getIssuesDir().toString() + File.separator + newsItem.owningIssueId +
                    File.separator + newsItem.directory + File.separator + newsItem.text
            if (!File(path).exists()) {
                return null
            }
            val text = try {
                fileUtil.readFileAsString(path)
            } catch (e: IOException) {
                return null
            }
            val spoken = listOf(newsItem.title, newsItem.lead, text).filter { !it.isNullOrBlank() }.joinToString("\n\n")
            return PlaylistItem(newsItem.id, newsItem.title ?: "", spoken, null, 0L, false)
        }
    }
}
