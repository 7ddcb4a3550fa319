/*
 * Both loading and changing run on the io scheduler, deliver to the main thread, and add their
 * subscription to the presenter's disposables. Every callback reaches the view through view?, so
 * results that arrive after the view is gone are dropped. showRegions builds the list, and a tap
 * in it is passed to the view as onRegionSelected. changeRegion stores the selection locally only
 * after the backend has accepted it.
 */
package regions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppSettings
import app.dradavo.ApiService2
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import repository.RxStringMessageBus
import timber.log.Timber

/**
 * Region selection: loads the region groups (fresh from the backend, the stored ones when that
 * fails), lists them with the current or default region preselected, and sends a chosen region to
 * the backend. Only an accepted change is stored and announced with REGION_CHANGED.
 */
class RegionsPresenter @Inject constructor(
    private val dataManager: ApiService2,
    private val appSettings: AppSettings,
    private val messageBus: RxStringMessageBus
) : BasePresenter<RegionsView>() {

    /**
     * The backend result becomes only true or false and is never read. The groups always come from
     * the local database after the fetch attempt, so a failed fetch still shows what was stored
     * before. A failure reading the local data goes to the error branch and hides the list.
     */
    fun loadRegions() {
        view?.showProgress()
        val localData = dataManager.databaseHelper
        disposables.add(
            dataManager.getRegions()
                .map { true }
                .onErrorReturn { e -> Timber.e(e, "Regions -> loading from the backend failed"); false }
                .flatMap { localData.allRegionGroupsWithRegions }
                .map { groups -> Pair(groups, localData.selectedOrDefaultRegion) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (groups, selected) ->
                        view?.hideProgress()
                        // Without a current or default region there is nothing to preselect, so
                        // the list is hidden even when groups were loaded.
                        if (selected != null) {
                            view?.onRegionsLoaded(groups, selected)
                        } else {
                            view?.hideRegions()
                        }
                    },
                    { e ->
                        Timber.e(e, "Regions -> no regions")
                        view?.hideProgress()
                        view?.hideRegions()
                    })
        )
    }

    /**
     * The local selection is written only after the backend call completes. onErrorReturn comes
     * after both steps, so a backend error or a database error ends as false, and no message is
     * sent.
     */
    fun changeRegion(region: Region) {
        view?.showProgress()
        disposables.add(
            dataManager.changeRegion(region)
                .andThen(Single.fromCallable {
                    dataManager.databaseHelper.setRegionSelection(region.id)
                    true
                })
                .onErrorReturn { e -> Timber.e(e, "Regions -> change to %s failed", region.shortCut); false }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { changed ->
                    if (changed) {
                        // Only an accepted change clears the reshow flag and announces
                        // REGION_CHANGED on the bus.
                        appSettings.setReshowRegionsScreen(false)
                        messageBus.send(RxStringMessageBus.REGION_CHANGED)
                    }
                    // The view is told the outcome in both cases, so it can end its progress
                    // state.
                    view?.onRegionChangeFinished(changed)
                }
        )
    }

    /** Lists the groups with their regions in the recycler view; a tap selects a region. */
    fun showRegions(recyclerView: RecyclerView, groups: List<RegionGroupWithRegions>, selectedShortCut: String?) {
        // A new layout manager and adapter are set on every call, which replaces any earlier list
        // and its selection.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = RegionsAdapter(groups, selectedShortCut) { region -> view?.onRegionSelected(region) }
    }

    /** Rows: a header per group, then its regions as radio buttons; one region is checked. */
    private class RegionsAdapter(
        groups: List<RegionGroupWithRegions>,
        private var selectedShortCut: String?,
        private val onSelected: (Region) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Each group row is followed by its regions. Groups A with a1 and a2, and B with a null
         * list, give the rows A, a1, a2, B. A null list yields only the header.
         */
        private val rows: List<Any> = groups.flatMap { listOf<Any>(it) + (it.regions ?: emptyList()) }

        override fun getItemViewType(position: Int): Int = if (rows[position] is Region) TYPE_REGION else TYPE_GROUP

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val layout = if (viewType == TYPE_REGION) R.layout.item_region else R.layout.item_region_group
            // The holder keeps no view references, so onBindViewHolder looks the views up by id on
            // every bind.
            return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            if (row is Region) {
                val button = holder.itemView.findViewById<RadioButton>(R.id.text_region)
                button.text = row.name
                // The check state is set on every bind, because recycled rows would otherwise keep
                // the previous row's state. Regions are matched by shortCut.
                button.isChecked = row.shortCut == selectedShortCut
                button.setOnClickListener {
                    // The full refresh rebinds every row, so the region that was checked before
                    // becomes unchecked. The view is told about the selection after that.
                    selectedShortCut = row.shortCut
                    notifyDataSetChanged()
                    onSelected(row)
                }
            } else {
                // Every row that is not a Region is a group. A group whose regionGroup is null
                // gets null as its header text.
                holder.itemView.findViewById<TextView>(R.id.region_header).text =
                    (row as RegionGroupWithRegions).regionGroup?.name
            }
        }

        override fun getItemCount(): Int = rows.size

        companion object {
            const val TYPE_GROUP = 0
            const val TYPE_REGION = 1
        }
    }
}
