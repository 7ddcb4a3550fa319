/*
 * Lets the user pick a region and apply it. Rendering the list and performing the change are done
 * by RegionsPresenter, which is attached in onCreate and detached in onDestroy. onViewCreated
 * requests the regions. onRegionsLoaded stores the preselected region and wires the next button,
 * and onRegionSelected replaces the choice. Next asks the presenter to change the region and hides
 * the UI. onRegionChangeFinished either restores the UI after a failure or tracks the change and
 * finishes the activity. Connectivity callbacks swap the list and button for a no-connection
 * layout.
 */
package at.apa.pdfwlclient.ui.regions

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import butterknife.BindView
import helpers.ParamBuilder
import helper.ViewUtil
import javax.inject.Inject
import regions.RegionsPresenter
import regions.RegionsView
import timber.log.Timber
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.StatisticParam

class RegionsFragment : BaseFragment(), RegionsView {

    override fun getLayoutResId(): Int
        = R.layout.fragment_regions

    /**
     * Set from the selected-or-default region before the next button gets its listener, so it is
     * already filled by the time next can be clicked.
     */
    private var selectedRegion: Region? = null

    @BindView(R.id.region_recyclerview)
    lateinit var regionsRecylcerView: RecyclerView

    @BindView(R.id.region_next)
    lateinit var btnNext: Button

    @BindView(R.id.noconnection)
    lateinit var layoutNoConnection: ConstraintLayout

    @Inject
    lateinit var regionsFragmentPresenter: RegionsPresenter

    @Inject
    lateinit var statisticManager: StatisticManager

    @Inject
    lateinit var viewUtil: ViewUtil

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setHasOptionsMenu(false)
        // Attaching here, paired with detachView in onDestroy, keeps the presenter attached across
        // view recreation.
        regionsFragmentPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        regionsFragmentPresenter.detachView()
    }

    private fun onNextClicked(view: View) {
        selectedRegion?.let {
            regionsFragmentPresenter.changeRegion(it)
        }
        // Both stay hidden until onRegionChangeFinished reports a failure; on success the activity
        // finishes instead.
        regionsRecylcerView.visibility = View.INVISIBLE
        btnNext.visibility = View.INVISIBLE
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        layoutNoConnection.visibility = View.GONE
        regionsRecylcerView.visibility = View.VISIBLE
        btnNext.visibility = View.VISIBLE
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        viewUtil.showNoContent("NOCONTENT_TYPE_OFFLINE_REGION", layoutNoConnection)
        layoutNoConnection.visibility = View.VISIBLE
        regionsRecylcerView.visibility = View.INVISIBLE
        btnNext.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        statisticManager.trackEvent(
            StatisticEvent.OpenRegionSelect,
            requireActivity(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept hidden until onRegionsLoaded, which only reveals it when online.
        regionsRecylcerView.visibility = View.INVISIBLE
        regionsFragmentPresenter.loadRegions()
    }

    override fun onRegionsLoaded(regionGroupsWithRegions: List<RegionGroupWithRegions>, selectedOrDefaultRegion: Region) {
        selectedRegion = selectedOrDefaultRegion
        regionsFragmentPresenter.showRegions(this.regionsRecylcerView, regionGroupsWithRegions, selectedOrDefaultRegion.shortCut)
        // Set on every load, replacing any earlier listener.
        btnNext.setOnClickListener { view -> onNextClicked(view) }
        btnNext.requestFocus()
        // Offline, the list stays hidden and the no-connection layout remains the only content.
        if(isInternetConnected) {
            regionsRecylcerView.visibility = View.VISIBLE
        }
    }

    override fun onRegionChangeFinished(wasSuccessfully: Boolean) {
        hideProgress()
        if (!wasSuccessfully) {
            regionsRecylcerView.visibility = View.VISIBLE
            btnNext.visibility = View.VISIBLE
        } else {
            // The tracked shortcut belongs to the region that was last selected, or is empty if
            // none was stored.
            statisticManager.trackEvent(
                StatisticEvent.RegionChange,
                ParamBuilder.of(StatisticParam.regionShortcut, selectedRegion?.shortCut ?: ""),
            )
            // Finishing the host activity closes the region screen, and the list and button stay
            // hidden.
            requireActivity().finish()
        }
    }

    override fun onRegionSelected(selectedRegion: Region) {
        // Only records the choice; nothing is applied until next is pressed.
        this.selectedRegion = selectedRegion
        Timber.d("# new selected region: %s", selectedRegion)
    }

    override fun hideRegions() {
        // Only the list is hidden; the next button keeps its visibility.
        regionsRecylcerView.visibility = View.INVISIBLE
    }

    companion object {
        fun create(): RegionsFragment {
            return RegionsFragment()
        }
    }
}
