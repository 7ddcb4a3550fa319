/*
 * Builds a table-of-contents drawer and drives it: setup inflates a fixed-width panel once per
 * DrawerLayout, docks it at the end edge and gives the section list to an inner adapter. open
 * marks a news item, scrolls to it and slides the panel out. The adapter flattens the sections
 * into one row list of headers, each followed by its news items, and uses two view types for them.
 * A tap on a news-item row closes the panel and then passes the item's id to the Listener. setup
 * must come before open, because open does nothing while no panel exists.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppSettings
import app.tracking.StatisticManager
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import helper.ViewUtil
import n0.ArticleNewsItemData
import n0.ArticleSectionData

/**
 * The article reader's table of contents: a drawer at the end of the reader listing the issue's
 * sections and their news items. A tap on a news item closes the drawer and shows that item.
 */
class ContentDrawerMenu(private val context: Context,
                        private val viewUtil: ViewUtil,
                        private val statisticManager: StatisticManager,
                        private val settings: AppSettings) {

    /**
     * Called with the id of the tapped news item, after the drawer has been asked to close.
     */
    interface Listener {
        fun scrollToNewsItemById(newsItemId: String)
    }

    private var listener: Listener? = null
    /**
     * The DrawerLayout that holds the panel; setup compares it by identity to decide whether a new
     * panel is needed.
     */
    private var drawerLayout: DrawerLayout? = null
    private var panel: View? = null
    private var recyclerView: RecyclerView? = null
    private val adapter = ContentAdapter()

    /**
     * Adds the drawer panel to the given DrawerLayout on the first call; later calls only replace
     * the listed contents.
     */
    fun setup(listener: Listener, drawerLayout: DrawerLayout, contentDrawerItems: List<ArticleSectionData>, issueId: String) {
        this.listener = listener
        // The same DrawerLayout reuses the existing panel and list, while a different one gets a
        // freshly inflated panel and a new RecyclerView on the shared adapter.
        if (this.drawerLayout !== drawerLayout) {
            // Inflated with the drawer as parent but not attached; addView below attaches it.
            val panel = LayoutInflater.from(context).inflate(R.layout.articlereader_content, drawerLayout, false)
            // 320 dp is converted to pixels. Gravity.END opens the panel from the end edge, which
            // is the right edge in left-to-right layouts.
            panel.layoutParams = DrawerLayout.LayoutParams(viewUtil.dpToPx(DRAWER_WIDTH_DP), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END)
            drawerLayout.addView(panel)
            recyclerView = panel.findViewById<RecyclerView>(R.id.articlereader_content_recylcerview).also {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }
            this.drawerLayout = drawerLayout
            this.panel = panel
        }
        // Runs on every call, so a dark-mode change shows at the next setup.
        panel?.setBackgroundColor(context.getColor(
                if (settings.isArticleReaderDarkMode) R.color.articlereader_background_darkmode else R.color.articlereader_background))
        adapter.setSections(contentDrawerItems)
    }

    /**
     * Opens the drawer with the given news item marked and in view.
     */
    fun open(newsItemId: String) {
        // select redraws the rows with the new mark and returns the row index, or -1 if the id is
        // not among the news items; in that case there is no scroll, but the drawer still opens.
        val position = adapter.select(newsItemId)
        if (position >= 0) {
            recyclerView?.scrollToPosition(position)
        }
        // Before the first setup there is no panel, and the drawer is not opened.
        val panel = panel ?: return
        drawerLayout?.openDrawer(panel)
    }

    private fun onNewsItemClicked(newsItemId: String) {
        // The drawer is told to close before the listener moves the reader.
        panel?.let { drawerLayout?.closeDrawer(it) }
        listener?.scrollToNewsItemById(newsItemId)
    }

    /**
     * Rows are the section titles, each followed by its news items.
     */
    private inner class ContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Mixes ArticleSectionData and ArticleNewsItemData; the class of each entry picks the view
         * type and the binding.
         */
        private var rows: List<Any> = emptyList()
        private var selectedId: String? = null

        @SuppressLint("NotifyDataSetChanged")
        fun setSections(sections: List<ArticleSectionData>) {
            // Example: section A with items a1 and a2, then section B with b1, gives the rows A,
            // a1, a2, B, b1.
            rows = sections.flatMap { listOf<Any>(it) + it.newsItems }
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun select(newsItemId: String): Int {
            selectedId = newsItemId
            notifyDataSetChanged()
            // Only news-item rows are searched, and the first match wins if ids repeat.
            return rows.indexOfFirst { it is ArticleNewsItemData && it.id == newsItemId }
        }

        /**
         * Any row that is not a section is treated as a news item.
         */
        override fun getItemViewType(position: Int): Int = if (rows[position] is ArticleSectionData) TYPE_SECTION else TYPE_NEWS_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == TYPE_SECTION) R.layout.item_articlereader_content_section else R.layout.item_articlereader_content_row
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val view = holder.itemView
            // Section rows get no click listener, so tapping a header does nothing.
            if (row is ArticleSectionData) {
                view.findViewById<TextView>(R.id.tv_articlereader_content_sectiontitle).text = row.title
            } else if (row is ArticleNewsItemData) {
                view.findViewById<TextView>(R.id.tv_articlereader_content_rowtitle).text = row.title
                view.findViewById<TextView>(R.id.tv_articlereader_content_rowtext).text = row.lead
                view.findViewById<View>(R.id.v_articlereader_selection).visibility =
                        if (row.id == selectedId) View.VISIBLE else View.INVISIBLE
                view.setOnClickListener { onNewsItemClicked(row.id) }
            }
        }

        override fun getItemCount(): Int = rows.size
    }

    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_NEWS_ITEM = 1
        private const val DRAWER_WIDTH_DP = 320f
    }
}
