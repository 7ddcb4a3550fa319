/*
 * Builds the sub-issue list for the dialog off the main thread and delivers it to the attached
 * view. Each load first cancels the previous one, so only the latest result arrives.
 */
package app.shelf

import helpers.DisposableHelper
import app.dradavo.ApiService2
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.Single
import javax.inject.Inject
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ShelfSubmutationsPresenter @Inject constructor(private val mDataManager: ApiService2) : BasePresenter<ShelfSubmutationsView>() {
    
    /**
     * Holds the current load so a newer call can cancel it.
     */
    private var subscription: Disposable? = null

    fun loadSubmutations(issueResponse: IssueResponse) {
        // Disposes the previous load so results cannot arrive out of order.
        DisposableHelper.dispose(subscription)
        subscription = Single.just(issueResponse)
            .map {
                val list: ArrayList<IssueResponse> = ArrayList<IssueResponse>()

                // add submutations
                for (i in it.subIssues) {
                    // set issue isReadable
                    i.isReadable = mDataManager.issueStore().isIssueReadable(i.issueId)
                    // Each sub-issue gets its readable flag from the issue store and takes its
                    // purchase flag from the parent issue.
                    i.isAlreadyPurchased = it.isAlreadyPurchased
                    list.add(i)
                }

                list
            }

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(
                { subMutations ->
                    Timber.d("getIssueInfo onNext: $subMutations")
                    // The view is null after detachView, so late results are dropped.
                    view?.showSubmutations(subMutations)
                },
                { e ->
                    Timber.e(e, "getIssueInfo exception=$e")
                })

        // The subscription is also tracked in BasePresenter's compositeDisposable.
        subscription?.let { compositeDisposable.add(it) }
    }
}
