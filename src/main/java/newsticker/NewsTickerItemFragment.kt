/*
 * Shows the items of one news ticker channel in a RecyclerView, loads the feed through
 * NewsTickerItemPresenter and opens tapped items, with a login round trip when needed. newInstance
 * stores the channel in the arguments, and onViewInflated reads it back. onViewCreated then
 * attaches the presenter, builds the adapter and layout, and shows any items the channel already
 * holds. When online and the channel is empty, the presenter loads the feed and calls
 * onNewsTickerItemsLoaded, which stores the items on the channel and passes them to the adapter. A
 * tap records selectedItem and asks the presenter to open it; if a login or abo result screen is
 * shown instead, onActivityResult with request code 3071 retries that item.
 */
package newsticker

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppSettings
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.StatisticParam
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.DownloadManagerUtil
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.whitelabel.R
import helpers.ParamBuilder
import helper.ViewUtil
import feed.NewsTickerChannel
import feed.NewsTickerItem
import feed.NewsTickerItemsResult
import app.dradavo.AuthViewManager
import logging.Logger

class NewsTickerItemFragment : MainBaseFragment(), NewsTickerItemView, LoginHelper.LoginCallback {

    /**
     * These lateinit fields are read from onViewCreated onward; onCreate calls
     * component.inject(this) before that point.
     */
    lateinit var dateUtil: DateFormatter

    lateinit var viewUtil: ViewUtil

    lateinit var urlHelper: UrlHelper

    lateinit var statisticManager: StatisticManager

    lateinit var newsTickerItemPresenter: NewsTickerItemPresenter

    lateinit var loginHelper: LoginHelper

    lateinit var dialogHelper: AppSettings

    lateinit var imageUtil: DownloadManagerUtil

    lateinit var authViewManager: AuthViewManager

    /**
     * Set only in onViewInflated from the arguments bundle. Its items list also acts as the cache
     * that decides whether a feed load is needed.
     */
    private lateinit var newsTickerChannel: NewsTickerChannel

    private var adapter: NewsTickerAdapter? = null

    /**
     * The item waiting to be opened. It is set on tap and cleared once opened, so a later login
     * result or retry does nothing for an item already shown.
     */
    private var selectedItem: NewsTickerItem? = null

    companion object {
        /**
         * The channel goes into the arguments bundle so the fragment can be recreated from it; the
         * key must match the one read in onViewInflated.
         */
        fun newInstance(newsTickerChannel: NewsTickerChannel): NewsTickerItemFragment {
            val bundle = Bundle()
            bundle.putSerializable("BUNDLE_NEWSTICKERCHANNEL", newsTickerChannel)

            val newsTickerItemFragment = NewsTickerItemFragment()
            newsTickerItemFragment.arguments = bundle

            return newsTickerItemFragment
        }
    }

    /**
     * Used with a 6-span grid: position 0 spans the full row, 1 and 2 take half each, and every
     * later item takes a third, so positions 3, 4 and 5 share one row.
     */
    class NewsTickerSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return when (position) {
                0 -> 6
                1 -> 3
                2 -> 3
                else -> 2
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_newsticker_item
    }

    override fun getTitle(): String {
        return ""
    }

    override fun showMaintenanceDialog() {
    }

    override fun showMessage(message: String) {
    }

    /**
     * If arguments is null, newsTickerChannel stays uninitialized and the first later access
     * throws UninitializedPropertyAccessException.
     */
    override fun onViewInflated() {
        arguments?.apply {
            newsTickerChannel = getSerializable("BUNDLE_NEWSTICKERCHANNEL") as NewsTickerChannel
        }
    }


    override fun getFragmentContext(): Context {
        return requireContext()
    }

    override fun getShelfId(): String {
        return "MAIN_NEWSTICKERITEM_" + newsTickerChannel.title
    }

    private var itemDecoration: RecyclerView.ItemDecoration? = null

    override fun onInternetConnected() {
        super.onInternetConnected()

        requireView().findViewById<ConstraintLayout>(R.id.noconnection).visibility = View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE

        // Only an empty channel triggers a load, so items already held are not fetched again on
        // every reconnect.
        if (newsTickerChannel.items.isEmpty()) {
            refreshFeed()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // The offline panel replaces the list only when there is nothing to show; cached items
        // stay visible while offline.
        if (newsTickerChannel.items.isEmpty()) {
            viewUtil.showNoContent("NOCONTENT_TYPE_OFFLINE_NEWSTICKER", requireView().findViewById(R.id.noconnection))
            requireView().findViewById<ConstraintLayout>(R.id.noconnection).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.INVISIBLE
        }
    }

    @SuppressLint("CheckResult")
    override fun onAboResult(aboResultCode: String, extra1: String?, extra2: String?) {
        // 3071 is the request code that onActivityResult checks to retry selectedItem.
        authViewManager.showAboResult(this, 3071, aboResultCode, extra1, extra2)
        hideProgress()
    }

    override fun requestLogin(
        aboResultCode: String?,
        aboResultCodeList: String?,
        aboResultCodeText: String?
    ) {
        // A result code means the abo result screen is shown; without one the login screen opens.
        // Both use 3071, so either path returns to onActivityResult.
        if (aboResultCode != null) {
            authViewManager.showAboResult(this, 3071, aboResultCode, aboResultCodeList, aboResultCodeText)
        } else {
            authViewManager.showLogin(requireActivity(), this, 3071)
        }
    }

    override fun openNewsTickerItem(newsTickerItem: NewsTickerItem) {
        urlHelper.openUrl(activity, newsTickerItem.url, false)
        selectedItem = null

        statisticManager.trackEvent(StatisticEvent.PresentNewsTickerItem,
            ParamBuilder.of(
                StatisticParam.newsTickerFeedTitle,
                newsTickerChannel.title,
                StatisticParam.newsTickerFeedUrl,
                newsTickerChannel.url,
                StatisticParam.newsTickerFeedItemId,
                newsTickerItem.id,
                StatisticParam.newsTickerFeedItemTitle,
                newsTickerItem.title,
                StatisticParam.newsTickerFeedItemUrl,
                newsTickerItem.url
            )
        )

        hideProgress()
    }

    /**
     * Does nothing when no item is pending, for example right after openNewsTickerItem has cleared
     * it.
     */
    override fun retryOpenItem() {
        if (selectedItem != null) {
            openNewsTickerItem(selectedItem!!)
        }
    }

    fun handleHide() {
        Logger.info("## onHide %s", debugTag)
        setVisible(false)
    }

    fun refreshFeed() {
        Logger.debug("NewsTicker -> refreshFeed " + newsTickerChannel.title)
        newsTickerItemPresenter.loadFeed(newsTickerChannel.url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.info(
            "onActivityResult(" + requestCode + "," + resultCode + "," + intent
        )
        // After the 3071 flow, nothing happens unless the user is now logged in. An item with a
        // content type goes back through the presenter, which may check access again, and an item
        // without one opens its URL directly.
        if (requestCode == 3071) {
            if (loginHelper.isLoggedIn()) {
                if (selectedItem != null) {
                    if (selectedItem!!.contentType.isNotEmpty()) {
                        newsTickerItemPresenter.openItem(selectedItem!!, isInternetConnected())
                    } else {
                        openNewsTickerItem(selectedItem!!)
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets rebuild the layout here; phones always use the linear list.
        if (resources.getBoolean(R.bool.isTablet)) {
            initLayout()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        component.inject(this)
        setHasOptionsMenu(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter no longer calls into a
        // destroyed view.
        newsTickerItemPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()

        handleHide()
        onHideFragment()
    }

    override fun onResume() {
        super.onResume()
        Logger.info("NETWORK onResume connected=" + isInternetConnected())
        onShowFragment()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        newsTickerItemPresenter.attachView(this)
        val context = requireContext()
        adapter = NewsTickerAdapter(context, imageUtil, dateUtil)
        initLayout()
        // The presenter receives the current connection state with the item and decides whether to
        // open it, ask for login, or call back later.
        adapter?.setOnItemClickListener { newsTickerItem ->
            this.selectedItem = newsTickerItem
            newsTickerItemPresenter.openItem(newsTickerItem, isInternetConnected())
        }
        // Items already on the channel (loaded before this view or this fragment was made again)
        // are shown, since onInternetConnected loads only an empty channel.
        if (newsTickerChannel.items.isNotEmpty()) {
            adapter?.setData(newsTickerChannel, newsTickerChannel.items.map { it.contentType }.filter { it.isNotEmpty() }.distinct())
        }
    }

    override fun onNewsTickerItemsLoaded(newsTickerItemsWithContentTypes: NewsTickerItemsResult) {
        // Storing the items on the channel keeps them across view recreation and stops
        // onInternetConnected from reloading a filled channel.
        newsTickerChannel.items = newsTickerItemsWithContentTypes.items
        adapter?.setData(newsTickerChannel, newsTickerItemsWithContentTypes.contentTypes)
        Logger.info("NewsTickerItemFragment parsed connected=" + isInternetConnected())
    }

    private fun initLayout() {
        var isTabletLayout = false

        if (resources.getBoolean(R.bool.isTablet)) {
            isTabletLayout = true
        }

        Logger.debug("NewsTickerItemFragment initLayout isTablet=$isTabletLayout")

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)

        // The old decoration is removed first; otherwise each rebuild, for example on rotation,
        // would stack another set of offsets.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration!!)
        }
        if (isTabletLayout) {
            val gridLayoutManager = GridLayoutManager(activity, 6)
            gridLayoutManager.spanSizeLookup = NewsTickerSpanSizeLookup()
            recyclerView.layoutManager = gridLayoutManager
            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // A view that is being removed can report NO_POSITION (-1), which matches no
                    // branch below and keeps the zero offsets from super.
                    val position: Int = parent.getChildAdapterPosition(view)
                    val itemsMargin = viewUtil.dpToPx(16f)
                    val heroPadding: Int = recyclerView.resources.getDimension(R.dimen.newsticker_list_hero_padding).toInt()
                    if (position == 0) {
                        // The indexed set calls Rect.set(left, top, right, bottom). The hero gets
                        // only a bottom gap of 1.5 margins, for example 48 px when 16 dp is 32 px.
                        outRect[0, 0, 0] = (itemsMargin * 1.5).toInt()
                        view.background = ContextCompat.getDrawable(recyclerView.context, R.drawable.background_newsticker_hero)
                    } else if (position == 1) {
                        // The two half-width items get heroPadding on their outer side and 0.75 of
                        // a margin on the inner side, mirrored for position 2.
                        outRect[heroPadding, itemsMargin, (itemsMargin * 0.75).toInt()] = itemsMargin
                    } else if (position == 2) {
                        outRect[(itemsMargin * 0.75).toInt(), itemsMargin, heroPadding] = itemsMargin
                    } else if (position >= 3 && (position - 3) % 3 == 0) {
                        outRect[heroPadding, itemsMargin, heroPadding / 3 * -1 + itemsMargin] = itemsMargin
                    } else if (position >= 3 && (position - 3) % 3 == 1) {
                        outRect[heroPadding / 3 + itemsMargin / 2, itemsMargin, heroPadding / 3 + itemsMargin / 2] = itemsMargin
                    } else if (position >= 3 && (position - 3) % 3 == 2) {
                        outRect[heroPadding / 3 * -1 + itemsMargin, itemsMargin, heroPadding] = itemsMargin
                    }
                }
            }
            recyclerView.addItemDecoration(itemDecoration!!)
        } else {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position: Int = parent.getChildAdapterPosition(view)
                    // The count comes from the RecyclerView state, so the last-item check follows
                    // the current adapter size.
                    val count: Int = state.itemCount
                    val itemsMargin = viewUtil.dpToPx(16f)
                    if (position == 0) {
                        outRect[0, 0, 0] = (itemsMargin * 1.5).toInt()
                        view.background =
                            ContextCompat.getDrawable(recyclerView.context, R.drawable.background_newsticker_hero)
                    } else {
                        // Only the last item gets an extra bottom gap; with 10 items that is
                        // position 9. Every other item after the hero gets just a top margin.
                        if (position == count - 1) {
                            outRect[0, itemsMargin, 0] = (itemsMargin * 1.5).toInt()
                        } else {
                            outRect[0, itemsMargin, 0] = 0
                        }
                    }
                }
            }

            recyclerView.addItemDecoration(itemDecoration!!)
        }

        // The adapter is set again after each layout change, so it is attached together with the
        // new layout manager.
        recyclerView.adapter = adapter
    }

}
