/*
 * Shows live content channels as pages of a ViewPager2, one LiveContentWebViewFragment per
 * channel, with header tabs only when there is more than one channel. The channel id and anchor
 * from the arguments pick the first page shown and which page gets the anchor. onShowFragment asks
 * the presenter to load channels, which comes back through showChannels to build the adapter and
 * the id-to-index map. Show, hide, login and logout events go on to page fragments through weak
 * references held by the adapter. The presenter is attached in onViewCreated and detached in
 * onDestroyView.
 */
package app.livecontent

import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config.AppSettings
import app.constants.Constants
import repository.RxStringMessageBus
import app.model.LiveContentChannel
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import helper.ViewUtil
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import at.apa.pdfwlclient.whitelabel.R.id
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.lang.ref.WeakReference
import javax.inject.Inject
import timber.log.Timber

class LiveContentFragment : MainBaseFragment(), LiveContentView {

    private lateinit var tabLayout: TabLayout
    @Inject
    lateinit var viewUtil: ViewUtil
    /**
     * Null until showChannels runs; each later showChannels call replaces it with a new adapter.
     */
    private var pagerAdapter: PagerAdapter2? = null
    /**
     * Kept up to date by the page-change callback; it stays 0 until a page is selected, so show
     * and hide events go to the first page until then.
     */
    private var currentPosition = 0
    /**
     * Both stay null when arguments or their keys are missing; a null channel id matches no
     * channel, so no page is picked and no page gets the anchor.
     */
    private var channelId: String? = null
    private var anchor: String? = null

    @Inject
    lateinit var liveContentPresenter: LiveContentPresenter

    @Inject
    lateinit var preferencesHelper: AppSettings

    @Inject
    lateinit var statisticManager: StatisticManager

    /**
     * Empty until showChannels runs; onShowFragment loads at once while this is empty and
     * otherwise waits for the check interval.
     */
    private var liveContentChannels: List<LiveContentChannel> = ArrayList()
    /**
     * Entries are only added or overwritten by showChannels, never removed, so selectChannel can
     * reach any index stored so far.
     */
    private val channelIndexMap: MutableMap<String, Int> = HashMap()

    override fun onViewInflated() {
        val b = arguments
        if (b != null) {
            channelId = b.getString(BUNDLE_LIVECONTENT_CHANNELID)
            anchor = b.getString(BUNDLE_LIVECONTENT_ANCHOR)
        }
    }

    override fun onHideFragment() {
        super.onHideFragment()
        // The tab layout belongs to the activity, not this fragment's view, so it must be hidden
        // here.
        tabLayout!!.visibility = View.GONE
        // Nothing is forwarded if the current page was never created or its fragment has been
        // collected.
        pagerAdapter?.getFragment(currentPosition)?.onHideFragment()
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        requireView().findViewById<View>(R.id.noconnection).visibility = View.GONE
        requireView().findViewById<View>(R.id.livecontent_viewpager).visibility = View.VISIBLE
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        viewUtil.showNoContent("NOCONTENT_TYPE_OFFLINE_LIVECONTENT", requireView().findViewById<ConstraintLayout>(R.id.noconnection))
        requireView().findViewById<View>(R.id.noconnection).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.livecontent_viewpager).visibility = View.GONE
    }

    override fun onShowFragment() {
        super.onShowFragment()
        statisticManager.trackEvent(StatisticEvent.OpenLiveContent, activity)
        // Tabs come back only with more than one channel, matching showChannels.
        if (liveContentChannels.size > 1) {
            tabLayout!!.visibility = View.VISIBLE
        }
        if (!isInternetConnected) {
            onNoInternetConnection()
        } else if (liveContentChannels.isNotEmpty()) {
            val currentTime = System.currentTimeMillis()
            var lastUpdateTime: Long
            lastUpdateTime = preferencesHelper.lastCheckLiveContentXml
            if ((currentTime - lastUpdateTime) > Constants.LIVE_CONTENT_CHECK_INTERVAL_MILLIS) {
                preferencesHelper.setLastCheckLiveContentXml(System.currentTimeMillis())
                Timber.d("LiveContent -> liveContentChannels is empty OR 12 hours passed -> do call!")
                liveContentPresenter.loadLiveContent()
            }
        } else {
            preferencesHelper.setLastCheckLiveContentXml(System.currentTimeMillis())
            Timber.d("LiveContent -> liveContentChannels is empty OR 12 hours passed -> do call!")
            liveContentPresenter.loadLiveContent()
        }
        pagerAdapter?.getFragment(currentPosition)?.onShowFragment()
    }

    /**
     * Unknown or null ids are ignored. The pager is moved only if it is on another page. The
     * anchor reload runs even when the page is already current, but only if that page's fragment
     * exists and is still referenced.
     */
    override fun selectChannel(channelId: String?, anchor: String?) {
        if (channelId != null) {
            val position = channelIndexMap[channelId]
            if (position != null) {
                if (requireView().findViewById<ViewPager2>(R.id.livecontent_viewpager).currentItem != position) {
                    requireView().findViewById<ViewPager2>(R.id.livecontent_viewpager).currentItem = position
                }
                pagerAdapter?.getFragment(position)?.reloadWithAnchor(anchor)
            }
        }
    }

    override fun getTitle(): String
        = getString(R.string.bottombar_menu_livecontent)

    /**
     * An inner class, so createFragment reads the fragment's current channelId and anchor. Page
     * fragments are kept by position in weak references, so the adapter can reach them without
     * keeping them alive.
     */
    inner class PagerAdapter2(fa: Fragment, private val channels: List<LiveContentChannel>) : FragmentStateAdapter(fa) {
        private val fragmentRefs = SparseArray<WeakReference<LiveContentWebViewFragment>>()

        // Returns null when the position was never created or its fragment has been collected.
        fun getFragment(position: Int): LiveContentWebViewFragment? {
            val ref = fragmentRefs[position]
            if (ref != null) {
                return ref.get()
            }
            return null
        }

        // Every stored reference is visited, whatever its position. Pages whose fragment is
        // gone are skipped.
        fun resumeFragments() {
            val size = fragmentRefs.size()
            for (i in 0 until size) {
                val fragment = fragmentRefs.valueAt(i).get()
                if (fragment != null) {
                    fragment.reloadForLogin()
                }
            }
        }

        // Same walk as resumeFragments, but each live page reloads for logout.
        fun pauseFragments() {
            val size = fragmentRefs.size()
            for (i in 0 until size) {
                val fragment = fragmentRefs.valueAt(i).get()
                if (fragment != null) {
                    fragment.reloadForLogout()
                }
            }
        }

        // Storing the reference overwrites any earlier entry for the same position when the pager
        // recreates a page.
        override fun createFragment(position: Int): Fragment {
            // Only the requested channel gets the anchor
            val anchorToUse = if (channelId == channels[position].id) anchor ?: "" else ""
            val fragment = LiveContentWebViewFragment.newInstance(channels[position], anchorToUse)
            Timber.d("LiveContent -> ScreenSlidePagerAdapter createFragment position=%s, fragment=%s, classInfo=%s", position, fragment.shelfId, fragment.debugTag)
            fragmentRefs.put(position, WeakReference(fragment))
            return fragment
        }

        override fun getItemCount(): Int {
            return channels.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen before any injected field is used in later lifecycle calls.
        component.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops items other menus added, so only the live content menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_livecontent, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter does not call back into a view
        // that has been destroyed.
        liveContentPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveContentPresenter.attachView(this)

        // Looked up in the activity, because the tab layout is outside this fragment's layout.
        tabLayout = requireActivity().findViewById(R.id.tabLayout_livecontent)
        // Swiping is off, so pages change only through the tabs or selectChannel.
        requireView().findViewById<ViewPager2>(R.id.livecontent_viewpager).isUserInputEnabled = false
    }

    override fun onRxMessage(message: String) {
        super.onRxMessage(message)
        Timber.d("LiveContent -> Received RX message: %s", message)
        // Login and relogin both reload pages and logout reloads them the other way; with no
        // channels loaded, the messages are ignored.
        if (message == RxStringMessageBus.MESSAGE_LOGIN || message == RxStringMessageBus.MESSAGE_RELOGIN) {
            if (liveContentChannels.isNotEmpty()) {
                pagerAdapter?.resumeFragments()
            }
        } else if (message == RxStringMessageBus.MESSAGE_LOGOUT) {
            if (liveContentChannels.isNotEmpty()) {
                pagerAdapter?.pauseFragments()
            }
        }
    }

    override fun getShelfId(): String
        = "MAIN_LIVECONTENT"

    override fun getLayoutResId(): Int
        = R.layout.fragment_livecontent

    /**
     * Each call sets a new adapter and registers a further page-change callback on the same pager;
     * each callback only records the selected position.
     */
    override fun showChannels(liveContentChannels: List<LiveContentChannel>) {
        Timber.d("LiveContent -> showLivecontent: %s", liveContentChannels)
        this.liveContentChannels = liveContentChannels
        pagerAdapter = PagerAdapter2(this, liveContentChannels)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.livecontent_viewpager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // reachable for login, logout and anchor reloads.
        viewPager.offscreenPageLimit = 3
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        })

        // Check amount of livecontent channels
        if (liveContentChannels.size > 1) {
            // More than 1 channel -> Create tabbed ViewPager and inject as header tabs
            val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int -> tab.setText(this.liveContentChannels[position].name) }
            // The strategy reads this.liveContentChannels, which was set to the same list above,
            // so tab names follow the page order.
            TabLayoutMediator(tabLayout, requireView().findViewById(R.id.livecontent_viewpager), tabConfigurationStrategy).attach()
            // Set visibility
            tabLayout.visibility = View.VISIBLE

            // Adjust marginTop
            val topMargin = viewUtil.dpToPx(48f)
            // The cast needs the pager's parent to be a FrameLayout; the margin leaves room for
            // the tabs above it.
            val params = requireView().findViewById<ViewPager2>(R.id.livecontent_viewpager).layoutParams as FrameLayout.LayoutParams
            params.topMargin = topMargin
            requireView().findViewById<ViewPager2>(R.id.livecontent_viewpager).layoutParams = params
        }

        // Get index of channel we want to have visible
        for ((index, channel) in liveContentChannels.withIndex()) {
            channelIndexMap[channel.id] = index
            if (channelId == channel.id) {
                // Show wanted channel
                requireView().findViewById<ViewPager2>(R.id.livecontent_viewpager).currentItem = index
            }
        }
    }

    companion object {
        private const val BUNDLE_LIVECONTENT_CHANNELID = "BUNDLE_LIVECONTENT_CHANNELID"
        private const val BUNDLE_LIVECONTENT_ANCHOR = "BUNDLE_LIVECONTENT_ANCHOR"

        @JvmStatic
        fun newInstance(channelId: String?, anchor: String?): LiveContentFragment {
            val bundle = Bundle()
            bundle.putString(BUNDLE_LIVECONTENT_CHANNELID, channelId)
            bundle.putString(BUNDLE_LIVECONTENT_ANCHOR, anchor)
            val mFragment = LiveContentFragment()
            mFragment.arguments = bundle
            return mFragment
        }
    }
}
