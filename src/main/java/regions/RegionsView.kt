/*
 * RegionsPresenter calls onRegionsLoaded with the stored groups and the region to preselect,
 * hideRegions when there is none, onRegionChangeFinished after each change attempt, and
 * onRegionSelected on a tap.
 */
package regions

import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.MvpView

/** The region selection as RegionsPresenter sees it. */
interface RegionsView : MvpView {

    fun onRegionsLoaded(regionGroupsWithRegions: List<RegionGroupWithRegions>, selectedOrDefaultRegion: Region)

    fun onRegionChangeFinished(wasSuccessfully: Boolean)

    fun onRegionSelected(selectedRegion: Region)

    fun hideRegions()
}
