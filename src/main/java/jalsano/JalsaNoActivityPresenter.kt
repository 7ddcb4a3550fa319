package jalsano

import app.dradavo.ApiService2
import at.apa.pdfwlclient.ui.BasePresenter
import javax.inject.Inject

/**
 * Decides which screen JalsaNoActivity opens first: the products when the server enables native
 * in-app purchases, the login otherwise.
 */
class JalsaNoActivityPresenter @Inject constructor(private val dataManager: ApiService2) :
    BasePresenter<JalsaNoActivityView>() {

    fun start() {
        val features = dataManager.databaseHelper.applicationFeatures
        view?.showAuthFragment(features?.isNativeIAPEnabled == true)
    }
}
