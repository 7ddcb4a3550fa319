package jalsano

import at.apa.pdfwlclient.ui.MvpView

/** JalsaNoActivity as its presenter sees it. */
interface JalsaNoActivityView : MvpView {

    /** With showFirst the products screen opens, otherwise the login screen. */
    fun showAuthFragment(showFirst: Boolean)
}
