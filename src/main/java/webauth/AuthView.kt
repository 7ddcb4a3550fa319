package webauth

import android.content.Context
import at.apa.pdfwlclient.ui.MvpView

/** The web auth screen as AuthDialogWebViewClient sees it: what the auth page asks the app to do. */
interface AuthView : MvpView {

    fun getActivityContext(): Context

    fun onAuthDismissed()

    fun launchWebAuth()

    fun onLoginSuccess()

    fun onVoucherConsumed(issueId: String?, voucherCode: String?)

    fun startPurchase(issueId: String, productId: String, withVoucher: Boolean)

    fun onAboResultReceived(aboResultCode: String, aboErrorMessage: String?, aboErrorCode: String?)

    fun showError(errorMessage: String)
}
