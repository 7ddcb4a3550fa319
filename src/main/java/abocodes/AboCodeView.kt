package abocodes

import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.ui.MvpView

/** The abo-code page as AboCodeFragmentPresenter sees it. */
interface AboCodeView : MvpView {

    /** The code was redeemed; the message is the server's confirmation. */
    fun onSuccessMessage(message: String)

    fun onError(error: String)

    fun onExit()

    fun onAboCodesLoaded(aboCodes: List<Voucher>)
}
