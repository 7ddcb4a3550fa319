package jalsano

import at.apa.pdfwlclient.ui.MvpView
import payment.PaymentProduct

/** The products screen as JalsaNoPresenter sees it. */
interface JalsaNoView : MvpView {

    fun onLoadPaymentProductsSuccessfully(uiPaymentProducts: List<PaymentProduct>)

    fun onLoadPaymentProductsFailed(throwable: Throwable)
}
