/*
 * Holds the playlist and one selected position, kept in step with each item's selectedItem flag.
 * setItems, selectNext, selectPrevious and selectItem all move the selection through select, which
 * redraws the old and new rows, scrolls to the new one and reports it. Headers use their own
 * layout and show only a title. isPlaying only dims the selection marker or shows it fully.
 */
package playlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

/**
 * The playlist of the audio players. Header items are shown as section titles and are never
 * selected; one of the other items is the selected (current) one.
 */
class PlaylistAdapter(private val context: Context, private val dateFormatter: DateFormatter) :
        RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

    private var items: List<PlaylistItem> = emptyList()
    /**
     * -1 until a first selection is made.
     */
    private var selectedPosition = -1
    private var isPlaying = false
    private var recyclerView: RecyclerView? = null
    private var onItemSelectedListener: ((PlaylistItem, Boolean, Boolean) -> Unit)? = null
    private var onItemClickListener: ((PlaylistItem, Int) -> Unit)? = null

    /**
     * Shows the items and selects the one marked as selected, or else the first item that is not
     * a header.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<PlaylistItem>, recyclerView: RecyclerView) {
        this.items = items
        this.recyclerView = recyclerView
        // A marked header is passed over: with flags on item 0 (a header) and item 2, item 2 is
        // chosen.
        val marked = items.indexOfFirst { it.selectedItem && !it.isHeader }
        notifyDataSetChanged()
        select(if (marked != -1) marked else items.indexOfFirst { !it.isHeader })
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition)
        }
    }

    fun selectNext() {
        // Searches forward past headers; in [header, A, header, B] with A selected, B at 3 is
        // chosen. At the last playable item nothing changes.
        val next = (selectedPosition + 1 until items.size).firstOrNull { !items[it].isHeader }
        next?.let { select(it) }
    }

    fun selectPrevious() {
        // With the selection at -1 the range is empty, so nothing is selected.
        val previous = (selectedPosition - 1 downTo 0).firstOrNull { !items[it].isHeader }
        previous?.let { select(it) }
    }

    fun selectItem(id: String) {
        // Headers are excluded, so an id shared with a header still finds the playable item; an
        // unknown id leaves the selection as it is.
        val position = items.indexOfFirst { it.id == id && !it.isHeader }
        if (position != -1) {
            select(position)
        }
    }

    /**
     * Null while nothing is selected, since getOrNull(-1) is null.
     */
    fun getSelectedItem(): PlaylistItem? = items.getOrNull(selectedPosition)

    fun setOnItemSelectedListener(listener: (item: PlaylistItem, isFirst: Boolean, isLast: Boolean) -> Unit) {
        onItemSelectedListener = listener
    }

    fun setOnItemClickListener(listener: (item: PlaylistItem, position: Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Moves the selection, marks the items, brings the new one into view and tells the listener
     * whether it is the first or last playable item.
     */
    private fun select(position: Int) {
        if (position !in items.indices) {
            return
        }
        val old = selectedPosition
        selectedPosition = position
        // The flag is written into the items themselves, so passing the same objects to setItems
        // again reselects this one.
        items.forEachIndexed { index, item -> item.selectedItem = index == position }
        // Only the two affected rows are redrawn, not the whole list.
        if (old != -1) {
            notifyItemChanged(old)
        }
        notifyItemChanged(position)
        recyclerView?.scrollToPosition(position)
        // First and last count playable items only: in [header, A, B], A is first because position
        // 0 is a header, and B is last.
        val isFirst = (0 until position).none { !items[it].isHeader }
        val isLast = (position + 1 until items.size).none { !items[it].isHeader }
        onItemSelectedListener?.invoke(items[position], isFirst, isLast)
    }

    override fun getItemViewType(position: Int): Int = if (items[position].isHeader) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == TYPE_HEADER) R.layout.item_audio_playlist_section else R.layout.item_audio_playlist
        return ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        if (item.isHeader) {
            return
        }
        val selected = position == selectedPosition
        holder.title.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        // A duration of zero or less shows no text.
        holder.duration?.text = if (item.duration > 0) dateFormatter.formatTime(item.duration) else ""
        // INVISIBLE hides the marker but keeps its space in the layout.
        holder.selection?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.selection?.alpha = if (isPlaying) 1f else 0.5f
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at tap time, giving the row's current position even
            // if items moved after binding.
            onItemClickListener?.invoke(item, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when audio_title is missing, so both layouts must contain it.
         */
        val title: TextView = ViewCompat.requireViewById(view, R.id.audio_title)
        /**
         * findViewById gives null when the inflated layout lacks the view; these two are used only
         * for non-header rows.
         */
        val duration: TextView? = view.findViewById(R.id.audio_lead)
        val selection: View? = view.findViewById(R.id.audio_selection)
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
