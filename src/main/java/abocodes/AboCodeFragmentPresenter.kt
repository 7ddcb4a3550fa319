package abocodes

import app.dradavo.ApiService2
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Loads the vouchers offered on the abo-code page and redeems an entered code at the backend,
 * which alone decides whether the code is valid.
 */
class AboCodeFragmentPresenter @Inject constructor(private val dataManager: ApiService2) :
    BasePresenter<AboCodeView>() {

    fun loadAboCodes() {
        disposables.add(
            dataManager.getVouchers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { vouchers -> view?.onAboCodesLoaded(vouchers) },
                    { e -> Timber.e(e, "AboCode -> loading the vouchers failed") })
        )
    }

    fun submitAboCode(aboCode: String) {
        disposables.add(
            dataManager.redeemVoucher(aboCode.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { message -> view?.onSuccessMessage(message) },
                    { e -> onSubmitFailed(e) })
        )
    }

    private fun onSubmitFailed(e: Throwable) {
        Timber.e(e, "AboCode -> redeeming failed")
        // A refused code comes back with the server's reason; anything else keeps its own message.
        val message = if (e is RetrofitException) dataManager.getErrorParser().parseError(e) else e.message
        view?.onError(message ?: "")
    }
}
