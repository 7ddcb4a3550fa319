/*
 * Shows a full-screen dialog, anchored to the top of the window, that lists one issue's sub-issues
 * in a horizontal list and lets the user open one of them or the main issue. A caller passes the
 * issue and a parent fragment tag to showShelfSubmutations. onCreate looks up that parent by its
 * tag and injects this dialog from the parent's component, or dismisses the dialog if there is no
 * component. onResume asks the presenter to load the sub-issues, and the presenter calls back into
 * showSubmutations, which fills the list and makes the hidden root view visible. Lifecycle methods
 * return early when injection did not happen.
 */
package app.shelf

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import repository.AppCheckerTracker
import app.config.AppConfig
import app.databinding.ShelfSubmutationsBinding
import helper.DeviceHelper
import helper.DialogHelper
import helper.ViewUtil
import app.dradavo.AuthViewManager
import app.dradavo.DradaVoManager
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import javax.inject.Inject
import org.parceler.Parcels
import timber.log.Timber

class ShelfSubmutationsDialog: AppCompatDialogFragment(), ShelfSubmutationsView, ShelfSubmutationsListener {

    @Inject
    lateinit var mShelfSubmutationsPresenter: ShelfSubmutationsPresenter

    @Inject
    lateinit var mAssetsHelper: AppConfig

    @Inject
    lateinit var mShelfSubmutationAdapter: ShelfSubmutationAdapter

    @Inject
    lateinit var mStatisticManager: StatisticManager

    @Inject
    lateinit var mViewUtil: ViewUtil

    @Inject
    lateinit var mDateUtil: DateFormatter

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var dradaVoManager: DradaVoManager

    @Inject
    lateinit var mRxIssueResponseBus: AppCheckerTracker

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var authViewManager: AuthViewManager

    private lateinit var binding: ShelfSubmutationsBinding
    private lateinit var submuationsDialog: Dialog
    /**
     * The issue and parentFragmentTag are written to the saved-state bundle and read back in
     * onCreate. parentFragment is not saved; it is looked up again from the tag.
     */
    private var issue: IssueResponse? = null
    private var parentFragment: Fragment? = null
    private var parentFragmentTag: String? = null

    /**
     * Set when the dialog is shown and reset in onDestroyView, so a second call on the same
     * instance does not add the fragment twice.
     */
    private var dialogShown: Boolean = false


    //----------------------------------------------
    // public methods
    //----------------------------------------------
    fun showShelfSubmutations(fragmentManager: FragmentManager, issueModel: IssueResponse, parentFragmentTag: String) {

        // The issue and tag are stored before show(), so they are already in place when onCreate
        // and onResume run.
        this.parentFragmentTag = parentFragmentTag
        this.issue = issueModel
        if (!dialogShown) {
            dialogShown = true
            show(fragmentManager, "ShelfSubmutationsDialog_FLAG")
        } else {
            Timber.w("initDialogFragment: already added, do not open second dialog...")
        }
    }


    //----------------------------------------------
    // public methods ShelfSubmutationsView
    //----------------------------------------------
    override fun showSubmutations(subMutations: List<IssueResponse>) {
        // The title uses the first sub-issue's name and the parent issue's formatted date, so the
        // list must hold at least one entry here.
        binding.titleText.text =
            subMutations[0].getIssueName() + ", " +
                    mDateUtil.formatDate(issue?.issueDate) + " " +
                    getString(R.string.shelf_submutations_title)

        val layoutImanager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.submutationsList.layoutManager = layoutImanager
        binding.submutationsList.setHasFixedSize(true)
        binding.submutationsList.adapter = mShelfSubmutationAdapter

        // add item decoration
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            // Doubles the outer edge margins. With m = dpToPx(8), the first item gets left 2m and
            // right m, the last gets left m and right 2m, and the others get m on both sides. Top
            // is always 0 and bottom m. A single item takes the first branch, so its right margin
            // is m.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // margin for item decoration
                Timber.d("ItemDecoration.getItemOffsets()")
                val total = state.itemCount
                val itemPosition = parent.getChildAdapterPosition(view)

                val margin = mViewUtil.dpToPx(8f)
                if (itemPosition == 0) {
                    // The indexed set calls Rect.set(left, top, right, bottom), so the value after
                    // "=" is the bottom offset.
                    outRect[margin * 2, 0, margin] = margin
                } else if (itemPosition == total - 1) {
                    outRect[margin, 0, margin * 2] = margin
                } else {
                    outRect[margin, 0, margin] = margin
                }
            }
        }
        // showSubmutations runs again on every resume, so this check stops decorations from
        // stacking and multiplying the spacing.
        if (binding.submutationsList.itemDecorationCount == 0) {
            binding.submutationsList.addItemDecoration(itemDecoration)
        }

        // The adapter is cleared before new items are set, so a reload replaces the list instead
        // of appending to it.
        mShelfSubmutationAdapter.clear()
        mShelfSubmutationAdapter.setItems(this, subMutations)

        binding.submutationsList.scrollToPosition(0)

        // Whether the "open main issue" button appears depends only on the app config.
        if (!mAssetsHelper.isMainIssueButtonVisible()) {
            binding.openIssueButton.visibility = View.GONE
        } else {
            binding.openIssueButton.visibility = View.VISIBLE
        }

        // The root was hidden in onCreateView; it appears only once data is there, which stands in
        // for a progress view.
        binding.root.visibility = View.VISIBLE
    }

    override fun showErrorRes(resId: Int) {
        DialogHelper.showErrorRes(requireActivity(), resId)
    }


    //----------------------------------------------
    // public methods ShelfSubmutationsListener
    //----------------------------------------------
    override fun onIssueLoaded(issue: IssueResponse) {
        mStatisticManager.trackEvent(StatisticEvent.IssueSelectedByUser, issue)
        // Opens the chosen issue by id. The lambda receives the details of a rejected subscription
        // and hands them to authViewManager, with this dialog as host and
        // "ShelfSubmutationsDialog" as its tag.
        dradaVoManager.openIssueWithParameters(requireActivity(), issue.issueId, null, null, null, { issueId, mutationName, mutationShortcut, date, thumbnail, errorCode, validationCode, errorMessage ->
            Timber.w("handleInvalidAboException in ShelfSubmutationsDialog with issueId=%s", issueId)
            authViewManager.handleInvalidAbo(
                this@ShelfSubmutationsDialog,
                "ShelfSubmutationsDialog",
                issueId, mutationName, mutationShortcut, date, thumbnail, errorCode, validationCode, errorMessage
            )
        })
    }

    override fun onIssueSelected(issue: IssueResponse) {
        // Posts the selected issue on the bus, then starts the debug info screen with its id and
        // readable flag.
        mRxIssueResponseBus.post(issue)
        DebugInfoScreenActivity.start(context, issue.issueId, issue.isReadable, false)
    }


    //----------------------------------------------
    // override methods DialogFragment
    //----------------------------------------------
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.attributes?.apply {
            // The slide animation is set here because the dialog window exists by now.
            windowAnimations = R.style.SubmutationsDialog_slide_animation
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.i("onActivityResult($requestCode,$resultCode,$data")
        // Only request code 3070 goes to dradaVoManager; every other result is ignored.
        when (requestCode) {
            3070 -> {
                dradaVoManager.onActivityResult(requireActivity(), requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.i("onCreate")
        if (savedInstanceState != null) {
            // The keys match the ones in onSaveInstanceState. The tag must be restored before
            // findParentFragment runs below.
            issue = Parcels.unwrap(savedInstanceState.getParcelable("shelfissue"))
            parentFragmentTag = savedInstanceState.getString("parentFragmentTag")
        }

        // inject dialog
        findParentFragment()
        // The component is null when no fragment has the tag or when the parent gives none.
        if ((parentFragment as BaseFragment?)?.getComponent() == null) {
            Timber.w("ShelfSubmutationsDialog fragmentComponent() returns null, dismiss dialog")
            // Without injection there is no dialog window either: onCreateDialog needs mViewUtil.
            showsDialog = false
            dismiss()
            return
        } else {
            (parentFragment as BaseFragment?)?.getComponent()?.inject(this)
        }

        // The presenter is attached here and detached in onDestroyView.
        mShelfSubmutationsPresenter.attachView(this)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.i("onCreateDialog")

        // Depends on mViewUtil, so it relies on the injection done in onCreate.
        submuationsDialog = Dialog(requireActivity(), R.style.AppCompatSubmutationsDialogStyle)
        submuationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The gravity is set to top, and onStart stretches the window to full size. The inset
        // background below keeps the top inset area transparent.
        submuationsDialog.window?.attributes?.gravity = Gravity.TOP

        // inset the transparent background at the top
        submuationsDialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), android.R.color.transparent)), 0, mViewUtil.topInset(), 0, 0))

        return submuationsDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ShelfSubmutationsBinding.inflate(inflater, container, false)

        // The content stays hidden until showSubmutations reveals it.
        binding.root.visibility = View.GONE

        binding.closeButton.setOnClickListener { dismiss() }
        binding.outsideArea.setOnClickListener { dismiss() }
        // The button works only when the parent is a MainBaseFragment; otherwise a click does
        // nothing. Dismissing allows state loss because the parent may already have saved its
        // state.
        binding.openIssueButton.setOnClickListener {
            (parentFragment as? MainBaseFragment)?.let {
                it.openIssue(issue)
                // close itself
                dismissAllowingStateLoss()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is uninitialized only when injection was skipped in onCreate.
        if (!::mShelfSubmutationsPresenter.isInitialized) return
        mShelfSubmutationAdapter.release()
        // Resetting the flag lets showShelfSubmutations show this instance again later.
        dialogShown = false
        mShelfSubmutationsPresenter.detachView()
        mShelfSubmutationAdapter.release()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Timber.i("onDismiss")
    }

    override fun onResume() {
        super.onResume()
        // The sub-issues are reloaded on every resume, so readable state changed elsewhere is
        // picked up.
        if (!::mShelfSubmutationsPresenter.isInitialized) return
        issue?.let {
            mShelfSubmutationsPresenter.loadSubmutations(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The issue may be null; the wrapped value is unwrapped the same way in onCreate.
        outState.putParcelable("shelfissue", Parcels.wrap(issue))
        outState.putString("parentFragmentTag", parentFragmentTag)
    }

    override fun onStart() {
        super.onStart()
        // Sizing has to happen after the window is attached, which is why it is done in onStart
        // and not in onCreateDialog.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::mShelfSubmutationsPresenter.isInitialized) return

        Timber.i("onViewCreated")

        // track opening submutations
        mStatisticManager.trackEvent(StatisticEvent.OpenSubissue, issue)
    }

    //----------------------------------------------
    // companion
    //----------------------------------------------
    override fun showToast(msg: String?) {
        DialogHelper.showToast(context, msg)
    }

    override fun showMessage(msg: String?) {
        // Shown as a snackbar inside this fragment, unlike showToast and the error dialogs.
        DialogHelper.showSnackbarInFragment(this, msg)
    }

    override fun showMessageRes(resourceMessage: Int) {
        showMessage(getString(resourceMessage))
    }

    override fun showErrorMessage(msg: String?) {
        DialogHelper.showErrorMessage(requireActivity(), msg)
    }

    /**
     * The dialog has no progress view: its content stays hidden until the sub-issues are shown.
     */
    override fun showProgress() {
    }

    /**
     * Also a no-op, for the same reason as showProgress.
     */
    override fun hideProgress() {
    }

    /**
     * Null while the fragment is not attached.
     */
    override fun getHostContext(): Context? = context

    companion object {
    }


    //----------------------------------------------
    // private methods
    //----------------------------------------------
    private fun findParentFragment() {
        // a better way?
        parentFragmentManager.beginTransaction()
        // This yields null when the tag is null or no fragment is registered under it.
        parentFragment = parentFragmentManager.findFragmentByTag(parentFragmentTag)
    }
}
