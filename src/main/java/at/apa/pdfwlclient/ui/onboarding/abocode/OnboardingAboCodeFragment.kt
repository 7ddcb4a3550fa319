/*
 * Onboarding page where the user enters an abo code or picks from listed vouchers. Loading and
 * submission go to AboCodeFragmentPresenter, which answers through the AboCodeView callbacks
 * onAboCodesLoaded, onSuccessMessage and onError. The presenter is attached in onViewCreated and
 * is asked for codes right away. Connectivity callbacks swap the input and list for a
 * no-connection layout. A reconnect reloads the codes only while no vouchers have been stored.
 * Injection happens in onCreate, before onViewCreated first uses the injected presenter.
 */
package at.apa.pdfwlclient.ui.onboarding.abocode

import abocode.AboCodeAdapter
import abocodes.AboCodeFragmentPresenter
import abocodes.AboCodeView
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.local.LocalDataSource
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingFragment
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UtilHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import butterknife.BindView
import com.google.android.material.textfield.TextInputLayout
import helper.ViewUtil
import javax.inject.Inject
import repository.RxStringMessageBus
import statistics.AboCodeStatisticManager
import timber.log.Timber

class OnboardingAboCodeFragment : OnboardingFragment(), AboCodeView {

    companion object {
        @JvmStatic
        fun newInstance(): OnboardingAboCodeFragment {
            return OnboardingAboCodeFragment()
        }
    }

    @BindView(R.id.abocode_recyclerview)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.abocode_input)
    lateinit var aboCodeInput: TextInputLayout

    @BindView(R.id.abocode)
    lateinit var aboCode: EditText

    @BindView(R.id.noconnection)
    lateinit var layoutNoConnection: ConstraintLayout

    @Inject
    lateinit var aboCodeFragmentPresenter: AboCodeFragmentPresenter

    @Inject
    lateinit var localDataSource: LocalDataSource

    @Inject
    lateinit var aboCodeAdapter: AboCodeAdapter

    @Inject
    lateinit var rxStringMessageBus: RxStringMessageBus

    @Inject
    lateinit var aboCodeStatisticManager: AboCodeStatisticManager

    @Inject
    lateinit var utilHelper: UtilHelper

    @Inject
    lateinit var viewUtil: ViewUtil

    /**
     * Stays empty until onAboCodesLoaded. onInternetConnected reloads whenever it is empty, so an
     * empty result is fetched again on every reconnect.
     */
    private var vouchers: List<Voucher> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated touches the lateinit presenter, or that access would
        // throw.
        component.inject(this)
    }

    override fun getLayoutResId(): Int
        = R.layout.fragment_onboarding_abocode

    fun onSubmitAboCode() {
        val aboCode = aboCode.text.toString()
        // Empty input shows an error and never reaches the presenter. Otherwise the input is
        // hidden behind progress until onError restores it or onSuccessMessage moves on.
        if (StringUtils.isEmpty(aboCode)) {
            showErrorRes(R.string.onboarding_abocode_invalidinput)
        } else {
            setLoadingState(true)
            aboCodeFragmentPresenter.submitAboCode(aboCode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        aboCodeFragmentPresenter.attachView(this)
        // Stays invisible until onInternetConnected reveals it, so input only appears once
        // connectivity is reported.
        aboCodeInput.visibility = View.INVISIBLE
        aboCodeFragmentPresenter.loadAboCodes()
    }

    override fun onSuccessMessage(message: String) {
        // For a message "ok" the bus receives SUCCESS_PREFIX followed by "#ok".
        val fullMessage = RxStringMessageBus.SUCCESS_PREFIX + "#" + message
        rxStringMessageBus.send(fullMessage)
        (activity as OnboardingActivity?)?.showNextPage()
    }

    override fun onError(error: String) {
        setLoadingState(false)
        showMessage(error)
    }

    override fun onExit() {
        Timber.d("Exit %s", "OnboardingAboCodeFragment")
    }

    override fun onAboCodesLoaded(aboCodes: List<Voucher>) {
        vouchers = aboCodes
        // An empty list leaves the RecyclerView without an adapter, so nothing is listed.
        if (aboCodes.isNotEmpty()) {
            setupRecyclerView()
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        Timber.i("onInternetConnected OnboardingAboCodeFragment")
        layoutNoConnection.visibility = View.GONE
        aboCodeInput.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        if (vouchers.isEmpty()) {
            aboCodeFragmentPresenter.loadAboCodes()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        Timber.i("onNoInternetConnection OnboardingAboCodeFragment")
        viewUtil.showNoContent("NOCONTENT_TYPE_OFFLINE_ONBOARDING_ABOCODE", layoutNoConnection)
        layoutNoConnection.visibility = View.VISIBLE
        aboCodeInput.visibility = View.INVISIBLE
        recyclerView.visibility = View.INVISIBLE
    }

    private fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        // Items and item layout are set on the adapter before it is attached to the RecyclerView.
        aboCodeAdapter.setItems(vouchers)
        aboCodeAdapter.setItemLayout(R.layout.item_onboarding_abocode)
        recyclerView.adapter = aboCodeAdapter
    }

    /**
     * Loading uses GONE so the input frees its space, while restoring uses VISIBLE. The
     * RecyclerView is left as it is in both cases.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
            aboCodeInput.visibility = View.GONE
        } else {
            hideProgress()
            aboCodeInput.visibility = View.VISIBLE
        }
    }
}
