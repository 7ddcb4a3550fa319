/*
 * Binds the items of the channel given last to item_newsticker rows. setData swaps the channel and
 * the paid types together and redraws the whole list. Until setData is called the list is empty.
 * Each bind sets every view, including the visibility of the image and the paid icon, because
 * holders are reused across items. Dates are parsed as RSS dates and re-formatted by the
 * DateFormatter.
 */
package newsticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.DownloadManagerUtil
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import feed.NewsTickerChannel
import feed.NewsTickerItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The items of one news-ticker channel: title, lead, category, date and picture; paid items carry
 * the paid-content icon when the channel shows premium icons. A tap hands the item on.
 */
class NewsTickerAdapter(
    private val context: Context?,
    private val imageUtil: DownloadManagerUtil,
    private val dateFormatter: DateFormatter
) : RecyclerView.Adapter<NewsTickerAdapter.NewsTickerViewHolder>() {

    private var channel: NewsTickerChannel? = null
    /**
     * Content types counted as paid, matched by exact string.
     */
    private var paidContentTypes: List<String> = emptyList()
    private var onItemClickListener: ((NewsTickerItem) -> Unit)? = null

    class NewsTickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.newsticker_item_title)
        val lead: TextView = itemView.findViewById(R.id.newsticker_item_lead)
        val category: TextView = itemView.findViewById(R.id.newsticker_item_category)
        val date: TextView = itemView.findViewById(R.id.newsticker_item_date)
        val image: ImageView = itemView.findViewById(R.id.newsticker_item_image)
        val paidIcon: ImageView = itemView.findViewById(R.id.newsticker_item_paidcontent_icon)
    }

    fun setOnItemClickListener(listener: (NewsTickerItem) -> Unit) {
        onItemClickListener = listener
    }

    fun setData(channel: NewsTickerChannel, paidContentTypes: List<String>) {
        this.channel = channel
        this.paidContentTypes = paidContentTypes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsTickerViewHolder =
        NewsTickerViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_newsticker, parent, false))

    override fun onBindViewHolder(holder: NewsTickerViewHolder, position: Int) {
        val channel = channel ?: return
        val item = channel.items[position]
        holder.title.text = item.title
        holder.lead.text = item.description
        holder.category.text = item.category
        holder.date.text = formatPubDate(item.pubDate)
        // An empty thumbnail URL hides the image, so a reused row does not keep an earlier item's
        // picture.
        if (item.thumbnailUrl.isEmpty()) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            imageUtil.loadImage(holder.image, item.thumbnailUrl, false, null)
        }
        // Both conditions must hold: an item whose type is in paidContentTypes shows no icon when
        // the channel's showPremiumIcon is false.
        val paid = channel.showPremiumIcon && item.contentType in paidContentTypes
        holder.paidIcon.visibility = if (paid) View.VISIBLE else View.GONE
        // The listener is read when the tap happens, so one set after binding still applies.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(item) }
    }

    override fun getItemCount(): Int = channel?.items?.size ?: 0

    /** RSS dates ("Tue, 15 Dec 2026 08:00:00 +0100") in the app's format; others as they are. */
    private fun formatPubDate(pubDate: String): String =
        try {
            // Locale.US keeps English day and month names parseable on any device locale. parse
            // throws ParseException instead of returning null.
            dateFormatter.formatDateTime(SimpleDateFormat(RSS_DATE_FORMAT, Locale.US).parse(pubDate)!!)
        } catch (e: ParseException) {
            // A date not in the RSS form, such as "yesterday", is shown unchanged.
            pubDate
        }

    companion object {
        private const val RSS_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z"
    }
}
