/*
 * Builds a page navigator from two RecyclerViews in a vertical LinearLayout: a horizontal strip of
 * page numbers and a vertical list of section titles, each driven by an inner adapter that reads
 * this view's shared state. init flattens the issue into that state and refreshes both lists, and
 * setCurrentIndex then moves the highlight and scrolls the strip. Taps on either list go out
 * through the single NavigationListener as a flat page index, with closeNavigation always true.
 * init has to run first: until then both lists are empty and taps reach no listener.
 */
package at.apa.pdfwlclient.pdfreader.pdfreadernavigation

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

/**
 * The PDF reader's page navigator, shown as a bottom sheet: a strip of the issue's pages and the
 * list of its sections. A tap on a page or a section goes to that page.
 */
class PDFReaderNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    /**
     * pageNumber is the flat index across all sub-issues, the same position the page strip uses;
     * both adapters here pass true for closeNavigation.
     */
    interface NavigationListener {
        fun goToPage(pageNumber: Int, closeNavigation: Boolean)
    }

    /**
     * Null until init, and both adapters call it with a safe call, so taps before init do nothing.
     */
    private var listener: NavigationListener? = null
    /**
     * Pages of all sub-issues in order; a page's position here is the index handed to goToPage and
     * compared with currentIndex.
     */
    private var pages: List<Page> = emptyList()
    /**
     * Index of the page that gets the border; a value outside pages marks no row and triggers no
     * scroll.
     */
    private var currentIndex = 0
    private val pagesView: RecyclerView
    private val sectionsView: RecyclerView
    private val pageAdapter = PageAdapter()
    private val sectionAdapter = SectionAdapter()

    init {
        orientation = VERTICAL
        // The layout is attached to this view, so the two RecyclerViews looked up below exist only
        // after this call.
        LayoutInflater.from(context).inflate(R.layout.view_pdfreader_navigation, this, true)
        pagesView = findViewById<RecyclerView>(R.id.pdf_navigation_recyclerview_pages).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = pageAdapter
        }
        sectionsView = findViewById<RecyclerView>(R.id.pdf_navigation_recyclerview_ressorts).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sectionAdapter
        }
    }

    /**
     * Pages are indexed across all sub-issues, as in the reader. A section leads to the page of
     * its first news item.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun init(issue: Issue, listener: NavigationListener) {
        this.listener = listener
        pages = issue.subIssueList.flatMap { it.pageList }
        // Maps each page id to its flat index; if two pages share an id, the later one wins
        // because associate keeps the last pair.
        val pageIndexById = pages.withIndex().associate { it.value.id to it.index }
        sectionAdapter.sections = issue.subIssueList.flatMap { it.sectionList }.mapNotNull { section ->
            val firstPageId = section.newsItemList.firstOrNull { pageIndexById.containsKey(it.pageId) }?.pageId
            // A null title shows as an empty string; getValue cannot fail because the id was just
            // checked with containsKey.
            firstPageId?.let { Pair(section.title ?: "", pageIndexById.getValue(it)) }
        }
        // The page adapter reads the pages field directly, so it must be told after the list has
        // been replaced.
        pageAdapter.notifyDataSetChanged()
        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * Lays the lists out again, e.g. after an orientation change.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateLayout() {
        pageAdapter.notifyDataSetChanged()
        sectionAdapter.notifyDataSetChanged()
        requestLayout()
    }

    /**
     * Marks the page shown by the reader and brings it into view.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentIndex(index: Int) {
        // Stored even when out of range; the redraw then leaves every row without a border.
        currentIndex = index
        pageAdapter.notifyDataSetChanged()
        if (index in pages.indices) {
            pagesView.scrollToPosition(index)
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pdf_navigation_page, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Shows the page's own number field, not its position in the strip.
            holder.itemView.findViewById<TextView>(R.id.pdf_navigation_number).text = pages[position].number
            holder.itemView.findViewById<View>(R.id.pdf_navigation_border).visibility =
                    if (position == currentIndex) View.VISIBLE else View.INVISIBLE
            // position is the flat index, matching the indices the section adapter passes for its
            // sections.
            holder.itemView.setOnClickListener { listener?.goToPage(position, true) }
        }

        override fun getItemCount(): Int = pages.size
    }

    private inner class SectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /** Section title and the index of its first page. */
        var sections: List<Pair<String, Int>> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pdf_navigation_ressort, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (title, pageIndex) = sections[position]
            holder.itemView.findViewById<TextView>(R.id.pdf_navigation_ressorttitle).text = title
            // Jumps to the section's first page as worked out in init.
            holder.itemView.setOnClickListener { listener?.goToPage(pageIndex, true) }
        }

        override fun getItemCount(): Int = sections.size
    }
}
