package newsticker

import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** Fetches the text of a news-ticker feed (channel list or a channel's RSS). */
internal object FeedLoader {

    private val client = OkHttpClient()

    fun load(url: String): Single<String> = Single.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP " + response.code() + " for " + url)
            }
            response.body()?.string() ?: ""
        }
    }
}
