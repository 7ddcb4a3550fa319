package at.apa.pdfwlclient.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.AuthViewManager;
import app.dradavo.DradaVoManager;
import app.shelf.ShelfSubmutationsDialog;
import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;
import app.tracking.StatisticParam;

import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHelper;

import helpers.AppInfo;
import helper.DialogHelper;
import helpers.ParamBuilder;

import repository.AppCheckerTracker;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Abstract base for the main tab fragments. Subclasses supply the shelf id, which is used by the
 * maintenance sheet, the submutations dialog and invalid-subscription handling. The fields are
 * package-visible so that MainBaseFragmentInjector can assign them.
 */
public abstract class MainBaseFragment extends BaseFragment implements MainView {
    UrlHelper urlHelper;
    MainPresenter presenter;
    AppConfig appConfig;
    DradaVoManager dradaVoManager;
    AuthViewManager authViewManager;

    /**
     * Created on the first maintenance display and reused after that, so later notices show the
     * same sheet instance.
     */
    private @Nullable
    UserGuidanceBottomSheetFragment maintenanceSheet = null;
    AppSettings appSettings;
    AppCheckerTracker appCheckerTracker;
    StatisticManager analytics;
    @Nullable
    ShelfSubmutationsDialog submutationsDialog;

    /**
     * Provide the shelf identifier for this fragment.
     *
     * @return String that identifies the shelf of this fragment.
     */
    protected abstract String getShelfId();


    /**
     * This event is called when a maintenance state occurs or resolves.
     */
    @Override
    protected void onMaintenanceNotice(boolean isActive, String message, boolean isFullscreenError) {
        super.onMaintenanceNotice(isActive, message, isFullscreenError);

        // An active maintenance only opens the sheet while this fragment is shown. Fragments that
        // are hidden pick it up later in onShowFragment.
        if(isActive && isFragmentVisible()) {
            Timber.i("## onMaintenanceEvent active and isShown %s", getDebugTag());
            showMaintenanceDialog();
        } else if (!isActive && isFragmentVisible() && isFullscreenError && isInternetConnected()) {
            // A resolution is acted on only for a fullscreen error, while the fragment is shown
            // and online. Other resolutions leave the sheet open. The subclass hook runs before
            // the sheet is dismissed.
            onMaintenanceDismissed();
            // if maintenance resolved, dismiss maintenance sheet
            if(maintenanceSheet != null) {
                maintenanceSheet.dismiss();
            }
        }
    }

    /**
     * This event is called when the fragment is shown.
     */
    @Override
    protected void onShowFragment() {
        super.onShowFragment();

        // Rechecks the maintenance mode every time the fragment becomes visible. This covers
        // notices that arrived while it was hidden.
        showMaintenanceDialog();
    }

    /**
     * This event is called when the tab in bottom navigation is clicked.
     */
    public void onBottomNavigationTabClicked() {
        Timber.i("## onBottomNavigationTabClicked %s", getDebugTag());
    }

    /**
     * Deeplinking action => intent is passed here.
     */
    public void onDeepLink(DeepLink deepLink) {
        // getAction() must not be null, since it is compared directly. Only "openIssue" is
        // handled, and "redeem" only with a non-empty voucher token. Anything else is only logged.
        Timber.d("deeplink -> onDeepLink=%s", deepLink);

        // if deeplink contains an open issue action
        if(deepLink.getAction().equals("openIssue")) {
            analytics.trackEvent(StatisticEvent.DeeplinkUserClickedOnIssueDeeplink,
                    ParamBuilder.of(
                            StatisticParam.issueId,
                            deepLink.getIssueId(),
                            StatisticParam.page,
                            deepLink.getPageId(),
                            StatisticParam.newsitem,
                            deepLink.getNewsItemId())
            );

            // The load runs asynchronously. On success the result comes back through
            // showIssueSheet.
            presenter.loadIssue(
                    deepLink.getIssueId(),
                    deepLink.getPageId(),
                    deepLink.getNewsItemId(),
                    deepLink.getMutation(),
                    deepLink.getDate(),
                    deepLink.getPagePosition()
            );
        }
        // if deeplink contains a voucher redeem action
        else if(deepLink.getAction().equals("redeem") && !TextUtils.isEmpty(deepLink.getVoucherToken())) {
            analytics.trackEvent( StatisticEvent.DeeplinkUserClickedOnVoucherDeeplink,
                    ParamBuilder.of(
                        StatisticParam.voucherCode,
                        deepLink.getVoucherToken()
                    )
            );
            authViewManager.redeemVoucher(
                    requireActivity(), this, deepLink.getVoucherToken());
        } else {
            Timber.w("deeplink -> onDeepLink: no valid action");
        }
    }

    /**
     * This method handles an issue that is selected by the user in the shelf.
     * If the issue has more than one sub issue and is not readable, the submutations dialog is shown
     */
    public void onIssueSelected(IssueResponse issueDto, boolean withSoftlandingSupport) {
        // Tracked before branching, so every selection is counted, whichever path opens it.
        analytics.trackEvent(StatisticEvent.IssueSelectedByUser, issueDto);

        // The dialog needs softlanding support, more than one sub-issue and an unreadable issue. A
        // single sub-issue or a readable issue opens directly. The empty check runs before size().
        if(withSoftlandingSupport && !AppInfo.isNullOrEmpty(issueDto.getSubIssues()) && issueDto.getSubIssues().size() > 1 && !issueDto.isReadable()) {
            submutationsDialog.showShelfSubmutations(getActivity().getSupportFragmentManager(), issueDto, getShelfId());
        } else {
            openIssueFromResponse(issueDto);
        }
    }

    /**
     * An issue push received.
     * An issue push can have the mutationshortcut and date parameters.
     */
    public void onIssuePush(Push push) {
        Timber.d("push -> onIssuePush=%s", push);
        // A push carries no page or news item, so those are null. Without an issue id, the
        // presenter falls back to mutation shortcut plus date.
        presenter.loadIssue(push.getIssueId(), null, null, push.getMutationShortCut(), push.getIssueDate(), push.getPagePosition());
    }

    public void openIssue(IssueResponse issueDto) {
        openIssueFromResponse(issueDto);
    }

    /**
     * Opens a issue from an url retrieved from an article push action or an RSS feed item.
     */
    public void openIssueFromUrl(String issueId, String pageId, String newsItemId, String mutationShortCut, String issuedate, int pagePosition) {
        Timber.d(
                "openIssueFromUrlActionOrRssFeed -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s",
                issueId, pageId, newsItemId, mutationShortCut, issuedate);
        presenter.loadIssue(issueId, pageId, newsItemId, mutationShortCut, issuedate, pagePosition);
    }

    public void openIssueFromResponse(IssueResponse issueDto) {
        // Opens by issue id only. On an invalid subscription, the callback forwards the values it
        // receives.
        dradaVoManager.openIssueWithParameters(
                requireActivity(),
                issueDto.getIssueId(),
                null, /* mutation shortcut */
                null, /* page id */
                null, /* pos */

                this::handleInvalidAboWithIssue);
    }

    public void openIssueWithParameters(String issueId, String pageId, String mutationShortCut, int pos) {
        Timber.d("openIssue ->  openIssueWithParameters issueId=%s, pageId=%s", issueId, pageId);

        // The callback's invalidIssueId, not the captured issueId, is what reaches the authViewManager. The
        // captured id is only logged.
        dradaVoManager.openIssueWithParameters(
                requireActivity(),
                issueId,
                mutationShortCut,
                pageId,
                pos,
                (invalidIssueId, articleId, position, shortcut, date, a, b, c) ->
                handleInvalidAboWithIssuePage(issueId, invalidIssueId, articleId, position, shortcut, date, a, b, c));
    }


    /**
     * Callback for openIssueFromResponse. It passes every value unchanged to the authViewManager, together
     * with this fragment's shelf.
     */
    private Unit handleInvalidAboWithIssue(String issueId, String articleId, String pos, String mutationShortcut, String date, String a, String b, String c) {
        Timber.w("handleInvalidAboException in MainBaseFragment with issueId=%s", issueId);

        authViewManager.handleInvalidAbo(
                this,
                getShelfId(),
                issueId,
                articleId,
                pos,
                mutationShortcut,
                date,
                a,
                b,
                c
        );

        return Unit.INSTANCE;
    }

    /**
     * issueId is the id originally requested and is used only for logging. invalidIssueId is the
     * one handed to the authViewManager.
     */
    private Unit handleInvalidAboWithIssuePage(String issueId, String invalidIssueId, String articleId, String pos, String mutationShortcut, String date, String a, String b, String c) {
        Timber.w("handleInvalidAboException in MainBaseFragment with issueId=%s", issueId);

        authViewManager.handleInvalidAbo(
                this,
                getShelfId(),
                invalidIssueId,
                articleId,
                pos,
                mutationShortcut,
                date,
                a,
                b,
                c
        );

        return Unit.INSTANCE;
    }

    @Override
    public void showMessage(String message) {
        // While the submutations dialog is visible, the snackbar is placed in the dialog.
        // Otherwise it goes to the activity.
        if(submutationsDialog.isVisible()) {
            Timber.i( "## showSnackbar mShelfSubmutationsDialog is visible!");
            DialogHelper.showSnackbarInFragment(submutationsDialog, message);
        } else {
            DialogHelper.showSnackbar(requireActivity(), message);
        }
    }


    @Override
    public void onRxMessage(String s) {
    }

    /**------------------------------------------------------------------------------------
     * Maintenance stuff
     */

    public void onMaintenanceDismissed() {

    }


    /**
     * The showMaintenanceDialog method shows the bottomsheet of a maintenance event
     * if a maintenance mode is set.
     */
    public void showMaintenanceDialog() {
        // A non-empty emergency URL mode marks maintenance as active. Null or empty shows nothing.
        if(!StringUtils.isNullOrEmpty(appSettings.getMaintenanceEmergencyUrlMode())) {
            Timber.i("## MAINTENANCE - showMaintenanceDialog %s, %s", getClass().getSimpleName(), super.getClass().getSimpleName());
            if(maintenanceSheet == null) {
                maintenanceSheet = UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_MAINTENANCE);
            }
            maintenanceSheet.showGuidance(getActivity().getSupportFragmentManager(), getShelfId());
        }
    }

    /**
     * Call this method to open the personal tab as implemented in the MainActivity.
     */
    public void openPersonalTab() {
        ((MainActivity) getActivity()).showTab("MAIN_PERSONAL");
    }

    /**------------------------------------------------------------------------------------
     * Lifecycle methods
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // request code handled by the issue download manager
        if (requestCode == 3070) {
            dradaVoManager.onActivityResult(requireActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated, so the presenter does not reach a destroyed
        // view.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attach must come first, because subscribeToMessageBus checks that a view is attached.
        presenter.attachView(this);
        presenter.subscribeToMessageBus();
    }

    @Override
    public void showIssueSheet(IssueResponse hit, String pageId, String newsItemId, int position) {
        // The sheet is created with only page id, news item id and position. The issue itself goes
        // into appCheckerTracker beforehand.
        appCheckerTracker.post(hit);

        IssueBottomSheetFragment.newInstance(
                pageId,
                newsItemId,
                position
        ).showOnce(getChildFragmentManager(), getTag());
    }
}
