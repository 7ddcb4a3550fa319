/*
 * Shows news ticker channels as horizontally swipeable pages, one NewsTickerItemFragment per
 * channel, with a tab strip only when there is more than one channel. The presenter is attached in
 * onViewCreated and delivers channels through showNewsTickerChannels, which rebuilds the adapter,
 * the page callback, the tab mediator and the swipe-to-refresh margin. The adapter keeps weak
 * references to the fragments it creates, so refreshAllFeeds can refresh those whose views exist.
 * A swipe refreshes those fragments, and so does a bottom-navigation tap while the data is under
 * four hours old. Otherwise, or when nothing is loaded, the presenter fetches again.
 * showNewsTickerChannels relies on tabLayout and defaultSwipeTopMargin from onViewCreated, and
 * refreshAllFeeds needs an adapter from a prior delivery.
 */
package newsticker

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.ui.main.ShelfFragment
import at.apa.pdfwlclient.views.ApaSwipeToRefresh
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import at.apa.pdfwlclient.whitelabel.R.id
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.constants.Constants
import app.config.AppSettings
import feed.NewsTickerChannel
import java.lang.ref.WeakReference
import javax.inject.Inject
import logging.Logger
import repository.RxStringMessageBus
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.StatisticParam
import helpers.ParamBuilder
import helper.ViewUtil

class NewsTickerFragment : ShelfFragment(), NewsTickerView {

    /**
     * Creates one item fragment per channel position and records a weak reference to it, so the
     * cache does not keep fragments reachable after the pager releases them.
     */
    inner class ScreenSlidePagerAdapter(
        fa: Fragment,
        newsTickerChannels: List<NewsTickerChannel>
    ) : FragmentStateAdapter(fa) {

        private val channels = newsTickerChannels
        /**
         * Entries are never removed, so references to collected fragments stay here and are
         * skipped by refreshAllFeeds.
         */
        private var fragmentsCache: SparseArray<WeakReference<NewsTickerItemFragment>> = SparseArray()

        fun getFragmentsCache(): SparseArray<WeakReference<NewsTickerItemFragment>> {
            return fragmentsCache
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = NewsTickerItemFragment.newInstance(channels[position])
            Logger.debug("NewsTicker -> ScreenSlidePagerAdapter createFragment position=%s, fragment=%s", position, fragment.debugTag)
            // Re-creating a page at the same position overwrites the earlier entry.
            fragmentsCache.put(position, WeakReference<NewsTickerItemFragment>(fragment))
            return fragment
        }

        override fun getItemCount(): Int = channels.size
    }

    companion object {
        @JvmStatic
        fun create() = NewsTickerFragment()
    }

    private lateinit var screenSlidePagerAdapter:ScreenSlidePagerAdapter
    private lateinit var tabLayout: TabLayout

    @Inject lateinit var newsTickerPresenter: NewsTickerPresenter
    @Inject lateinit var viewUtil: ViewUtil
    @Inject lateinit var preferencesHelper:AppSettings
    @Inject lateinit var statisticManager:StatisticManager

    private var currentPosition:Int = 0
    private var newsTickerChannels: List<NewsTickerChannel> = mutableListOf()
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var layoutMediator: TabLayoutMediator? = null
    private var defaultSwipeTopMargin: Int = 0

    /**
     * A zero-distance fake drag is started and ended before the page switch. If no tab exists at
     * pos, as with a single channel, selection is skipped but the pager still jumps without
     * animation.
     */
    private fun scrollToTab(pos:Int){
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.newsticker_viewpager)
        viewPager2.beginFakeDrag()
        viewPager2.fakeDragBy(0f)
        viewPager2.endFakeDrag()
        tabLayout.getTabAt(pos)?.select();
        viewPager2.setCurrentItem(pos, false)
    }

    /**
     * Called by TabLayoutMediator for each position. It indexes newsTickerChannels, which
     * showNewsTickerChannels sets from the same list it gives the adapter, so the indices line up.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = newsTickerChannels[position].title
    }

    /**
     * The spinner is cleared right after the refresh calls return, without waiting for any feed to
     * finish loading.
     */
    private fun onSwipeRefresh(){
        refreshAllFeeds()
        requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).isRefreshing = false
    }

    /**
     * Throws if no channels have been delivered yet, since the adapter is lateinit. For example,
     * with cached positions 0, 1 and 2 where 2 has been collected, only 0 and 1 are refreshed and
     * 2 is logged.
     */
    private fun refreshAllFeeds(){
        Logger.debug("NewsTicker -> ScreenSlidePagerAdapter refresh all feeds")
        val cache = screenSlidePagerAdapter.getFragmentsCache()
        val len = cache.size()
        if (len > 0) {
            for (i in 0..<len) {
                val key = cache.keyAt(i)
                val item = cache.valueAt(i)
                val fragment = item.get()
                if(fragment != null && fragment.viewCreated){
                    Logger.debug("NewsTicker -> ScreenSlidePagerAdapter refresh " + fragment.debugTag)
                    fragment.refreshFeed()
                } else {
                    Logger.w("NewsTicker -> ScreenSlidePagerAdapter, view not created yet! do not refresh " + fragment?.debugTag)
                }
            }
        }
    }

    /*
    * Callbacks
    */

    override fun onHideFragment() {
        super.onHideFragment()
        // The tab layout belongs to the activity, not to this fragment's view, so it has to be
        // hidden here explicitly.
        tabLayout.visibility = View.GONE
    }

    /**
     * Refetches only when nothing has been loaded. The pager and swipe refresh are restored on
     * every reconnect.
     */
    override fun onInternetConnected() {
        super.onInternetConnected()
        if(newsTickerChannels.isEmpty()) {
            newsTickerPresenter.refresh()
        }
        requireView().findViewById<ConstraintLayout>(R.id.noconnection).visibility = View.INVISIBLE
        requireView().findViewById<ViewPager2>(R.id.newsticker_viewpager).visibility = View.VISIBLE
        requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).isEnabled = true
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // With channels already loaded, the existing content stays visible offline and no
        // placeholder is shown.
        if(newsTickerChannels.isEmpty()) {
            viewUtil.showNoContent(
                "NOCONTENT_TYPE_OFFLINE_NEWSTICKER",
                requireView().findViewById(R.id.noconnection)
            )
            requireView().findViewById<ConstraintLayout>(R.id.noconnection).visibility = View.VISIBLE
            requireView().findViewById<ViewPager2>(R.id.newsticker_viewpager).visibility = View.INVISIBLE
            requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).isEnabled = false
        }
    }

    override fun onShowFragment() {
        super.onShowFragment()
        statisticManager.trackEvent(StatisticEvent.OpenNewsTicker)
        // Matches showNewsTickerChannels, which only shows tabs for more than one channel.
        if (newsTickerChannels.size > 1) {
            tabLayout.visibility = View.VISIBLE
        }
    }

    override fun onBottomNavigationTabClicked() {
        super.onBottomNavigationTabClicked()
        if (viewCreated) {
            // Example: channels loaded and the last fetch 3 hours ago leads to a local
            // refreshAllFeeds. At 5 hours, or with no channels, the presenter fetches again.
            // Because the check uses <=, exactly four hours still counts as fresh.
            if (!newsTickerChannels.isEmpty() && (System.currentTimeMillis() - preferencesHelper.getLastNewsTickerFetchTimestamp()) <= Constants.FOUR_HOURS_IN_MILISECONDS) {
                refreshAllFeeds()
            } else {
                Logger.debug("NewsTicker -> newsTickerChannels.isEmpty or 4 hours have passed")
                newsTickerPresenter.refresh()
            }
        }
    }

    override fun getTitle(): String = getString(R.string.bottombar_menu_multishelf)

    override fun getLayoutResId(): Int = R.layout.fragment_newsticker

    override fun getShelfId(): String = "MAIN_NEWSTICKER"

    override fun onPrepareFragment() {}

    /*
    * Lifecycle
    */

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only on tablets is the page restored, after a 50 ms delay. The position is copied first
        // so later page changes do not alter the posted target.
        if (resources.getBoolean(R.bool.isTablet)) {
            val pos = currentPosition
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToTab(pos)
            }, 50)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so only the news ticker items appear.
        menu.clear()
        inflater.inflate(R.menu.menu_newsticker, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The mediator is nulled so a later delivery does not detach it a second time.
        newsTickerPresenter.detachView()
        layoutMediator?.detach()
        layoutMediator = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newsTickerPresenter.attachView(this)
        // Looked up in the activity, not in this fragment's view.
        tabLayout = requireActivity().findViewById(R.id.tabLayout_newsTicker)
        // Saved so the single-channel layout can restore the original margin. The cast throws if
        // the parent does not supply FrameLayout params.
        defaultSwipeTopMargin = (view.findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).layoutParams as FrameLayout.LayoutParams).topMargin
    }

    /*
    * RxStringMessageBus
    */
    override fun onRxMessage(message: String) {
        // All three messages trigger a full reload through the presenter.
        if (message == RxStringMessageBus.REFRESH_NEWS_TICKER ||
            message == RxStringMessageBus.CHANGED_NEWS_TICKER_CATEGORY ||
            message == RxStringMessageBus.NEWS_TICKER_ADD_CATEGORY) {

            Logger.debug("onRxMessage " + message + " - Refreshing")
            newsTickerPresenter.refresh()
        }
    }

    /*
    * NewsTickerView callbacks
    */

    override fun showNewsTickerChannels(channels: List<NewsTickerChannel>) {

        // Stored on every delivery; onBottomNavigationTabClicked compares against it for the
        // four-hour check.
        preferencesHelper.setLastNewsTickerFetchTimestamp(System.currentTimeMillis())
        newsTickerChannels = channels

        // A new adapter, and with it an empty fragment cache, is built on each delivery, so
        // refreshAllFeeds only sees fragments of the current channel list.
        screenSlidePagerAdapter = ScreenSlidePagerAdapter(this, channels)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.newsticker_viewpager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = screenSlidePagerAdapter
        // Keeps up to three pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 3
        // The previous callback is removed so repeated deliveries do not stack callbacks that each
        // track the same event.
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Read later by onConfigurationChanged to restore the page.
                currentPosition = position
                statisticManager.trackEvent(
                    StatisticEvent.PresentNewsTickerChannel, ParamBuilder.of(
                        StatisticParam.newsTickerFeedTitle, newsTickerChannels[currentPosition].title,
                        StatisticParam.newsTickerFeedUrl, newsTickerChannels[currentPosition].url
                    )
                )
            }
        }.also { viewPager.registerOnPageChangeCallback(it) }

        // The old mediator is detached before any new one is built, so it no longer drives the
        // shared tab layout.
        layoutMediator?.detach()
        layoutMediator = null
        // Example: 3 channels attach tabs and push the refresh view down 48 dp. A single channel
        // removes the tabs and restores the saved margin.
        if (channels.size > 1) {
            layoutMediator = TabLayoutMediator(
                tabLayout,
                requireView().findViewById<ViewPager2>(R.id.newsticker_viewpager),
                TabLayoutMediator.TabConfigurationStrategy { tab, position -> configureTab(tab, position) })
            layoutMediator?.attach()

            tabLayout.visibility = View.VISIBLE

            val tabMargin = viewUtil.dpToPx(48f)
            val params = requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).layoutParams as FrameLayout.LayoutParams
            params.topMargin = tabMargin
            requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).layoutParams = params
        } else {
            tabLayout.removeAllTabs()
            tabLayout.visibility = View.GONE
            val params = requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).layoutParams as FrameLayout.LayoutParams
            params.topMargin = defaultSwipeTopMargin
            requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).layoutParams = params
        }

        // The listener is set only after the first delivery, so swiping does nothing before
        // channels arrive.
        requireView().findViewById<ApaSwipeToRefresh>(R.id.swipetorefresh).setOnRefreshListener {
            onSwipeRefresh()
        }
    }
}
