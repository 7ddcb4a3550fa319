/*
 * Fetches the payment products on an io thread and hands either the list or the error to the view
 * on the main thread. The subscription is kept in the presenter's disposables.
 */
package jalsano

import app.dradavo.ApiService2
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import payment.PaymentProduct
import timber.log.Timber

/**
 * Loads the products the backend offers: the subscriptions, and the single issue that was tapped
 * unless only subscriptions are to be shown.
 */
class JalsaNoPresenter @Inject constructor(private val dataManager: ApiService2) :
    BasePresenter<JalsaNoView>() {

    fun load(
        onlyShowSubscriptions: Boolean,
        clickedIssueId: String?,
        mutationName: String?,
        issueDate: String?,
        thumbnail: String?
    ) {
        // mutationName, issueDate and thumbnail are only logged here.
        Timber.d("JalsaNo -> load products for issue %s (%s, %s, %s)", clickedIssueId, mutationName, issueDate, thumbnail)
        // With onlyShowSubscriptions no issue id is sent, so the tapped issue is left out of the
        // request.
        val issueId = if (onlyShowSubscriptions) null else clickedIssueId
        // The map keeps every product unless only subscriptions are wanted, in which case only
        // type "subs" passes; for example, one issue and two subscriptions leave just the two
        // subscriptions.
        disposables.add(
            dataManager.getPaymentProducts(issueId)
                .map { products -> products.filter { !onlyShowSubscriptions || it.type == "subs" } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { products: List<PaymentProduct> -> view?.onLoadPaymentProductsSuccessfully(products) },
                    { e -> view?.onLoadPaymentProductsFailed(e) })
        )
    }
}
