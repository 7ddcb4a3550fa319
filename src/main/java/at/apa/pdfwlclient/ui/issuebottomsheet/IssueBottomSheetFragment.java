/*
 * Bottom sheet dialog that shows one issue and lets the user open it. onCreate injects
 * dependencies, restores the parent fragment tag and looks that fragment up. onCreateView
 * subscribes to the issue stream, and each emitted issue becomes the selected one and sets the
 * title and the single-item list. onDialogContentReady reads the page arguments, sets up the list
 * and buttons, and sets the sheet's peek height to its full height once shown. Opening goes
 * through requestIssue to DradaVoManager, whose invalid-subscription callback re-enables the
 * button and may dismiss the sheet; showOnce and onDestroyView together keep a second copy from
 * being shown.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.dradavo.AuthViewManager;
import app.dradavo.DradaVoManager;
import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import repository.AppCheckerTracker;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import schedulers.SchedulerProvider;

import observing.BaseObserver;

import uithread.MainSchedulerProvider;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import logging.Logger;

/**
 * issue infos bottom sheet dialog
 */
public class IssueBottomSheetFragment extends BaseBottomSheetDialogFragment implements IssueListener
{
	/**
	 * Passed to reportInvalidAbo to identify this fragment.
	 */
	public static final String TAG = IssueBottomSheetFragment.class.getSimpleName();

    /**
     * The fragment found under parentFragmentTag is cast to this type, so that fragment must
     * implement it.
     */
    public interface SheetFragmentMarker {}

    /**
     * Tag under which showOnce adds the dialog.
     */
    public static String DIALOG_FLAG = "IssueBottomSheetFragment_FLAG";

    @Inject DateFormatter dateFormatter;
    @Inject DradaVoManager issueNavigator;
    @Inject IssueAdapter adapter;
    @Inject AuthViewManager authViewManager;
    @Inject AppConfig appConfig;
    @Inject AppCheckerTracker bus;
    @Inject StatisticManager tracker;
    @Inject FragmentManager fragmentManager;
    @Inject UrlHelper urlHelper;


    @BindView(R.id.issue_bottomsheet_title) TextView tvTitle;
    @BindView(R.id.issue_bottomsheet_text) TextView tvText;

    @BindView(R.id.positive_button) Button mPositiveButton;
    @BindView(R.id.close_button) ImageButton mCloseButton;

    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

    /**
     * Null until the first emission from observeIssue, so the open button does nothing before
     * then.
     */
    private IssueResponse issue; // welches issue ausgewählt wurde
    private Disposable issueSubscription;
    private String issueTitle;
    private String pageId;
    private String newsItemId;

    /**
     * Set to -1 when the argument is missing.
     */
    private int pagePosition;

    /**
     * Set by showOnce and reset in onDestroyView, so only one sheet is shown per view lifetime.
     */
    private boolean dialogShown = false;

    private SheetFragmentMarker dialogFragment;
    /**
     * The caller's tag from showOnce, saved in onSaveInstanceState and read back in onCreate.
     */
    private String parentFragmentTag;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Clears earlier content before the new subscription can fill the list.
        adapter.reset();


        // Work is subscribed on the io scheduler and delivered on the main thread, so onNext can
        // touch views.
        issueSubscription = bus.observeIssue()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(MainSchedulerProvider.main())
                .unsubscribeOn(SchedulerProvider.io())
                .subscribeWith(new BaseObserver<IssueResponse>()
                {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onNext(final IssueResponse issueResponse)
                    {
                        issue = issueResponse;

                        Logger.debug("getIssue via RxIssueResponseBus issue=" + issue.getIssueId());

                        // Name and formatted date on two lines: name "Edition A" with formatted
                        // date D gives "Edition A,\nD".
                        issueTitle = issue.getIssueName() +",\n"+ dateFormatter.formatDate(issue.getIssueDate());
                        tvTitle.setText(issueTitle);

                        // The list is a new mutable one holding just this issue, replacing
                        // whatever was there.
                        adapter.setListener(IssueBottomSheetFragment.this, new ArrayList<>(Arrays.asList(issue)));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        Logger.e(t, "getIssue RxIssueResponseBus Error");
                    }

                    @Override
                    public void onComplete()
                    {
                        Logger.debug("getIssue RxIssueResponseBus Complete");
                    }
                });

        // Kept in the inherited disposables container together with the fragment's other
        // subscriptions.
        disposables.add(issueSubscription);

        return super.onCreateView(inflater, container, savedInstanceState);
    }




    /**
     * Returns Unit because it serves as the callback passed to openIssueWithParameters. It
     * re-enables the button disabled on click, reports the invalid subscription, and dismisses the
     * sheet only when a subscription URL is configured; otherwise the sheet stays open.
     */
    private Unit handleInvalidAbo(String issueId, String title, String teaserText, String openButtonText,
            String ausgabeKaufenURL, String ausgabeKaufenButtonText,
            String aboKaufenURL, String aboKaufenButtonText)
    {
        Logger.info("handleInvalidAboException in IssueBottomSheetFragment with issueId=%s", issueId);
        mPositiveButton.setEnabled(true);
        authViewManager.reportInvalidAbo(this, TAG, issueId, title,
                teaserText, openButtonText, ausgabeKaufenURL, ausgabeKaufenButtonText,
                aboKaufenURL, aboKaufenButtonText);

        boolean canDeliver = StringUtils.isNotEmpty(appConfig.getUrlAbo());

        if ( canDeliver )
        {
            dismiss();
        }

        return Unit.INSTANCE;
    }


    /**
     * erstellt neuen dialog
     * @param page_identifier page identifier als inhalt
     * @param newsItemId newsItemId
     * @param page_Printnumber page position
     * @return IssueBottomSheetFragment
     */
    public static IssueBottomSheetFragment newInstance(String page_identifier, String newsItemId, int page_Printnumber)
    {
        // Arguments are kept by the framework when the fragment is re-created;
        // onDialogContentReady reads them back with "" and -1 as defaults.
        IssueBottomSheetFragment fragment = new IssueBottomSheetFragment();

        Bundle args = new Bundle();
        args.putString("BUNDLE_PAGE_ID", page_identifier);
        args.putString("BUNDLE_NEWSITEM_ID", newsItemId);
        args.putInt("BUNDLE_PAGE_POSITION", page_Printnumber);
        fragment.setArguments(args);

        return fragment;
    }



    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key spelling must match the one onCreate reads.
        outState.putString("mParentFragmenTag", parentFragmentTag);
    }



    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_bottomsheet_issue;
    }


    @Override
    protected void onDialogContentReady(Dialog dialog, final View contentView)
    {
        Bundle bundle = getArguments();
        pageId = bundle.getString("BUNDLE_PAGE_ID","");
        newsItemId = bundle.getString("BUNDLE_NEWSITEM_ID","");
        pagePosition = bundle.getInt("BUNDLE_PAGE_POSITION",-1);


        // Horizontal, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);


        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);



        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // The content view's parent is the sheet view and its grandparent the
                // CoordinatorLayout; both casts depend on that view hierarchy.
                View parent = (View) contentView.getParent();
                CoordinatorLayout parent2 = (CoordinatorLayout) parent.getParent();

                BottomSheetBehavior bv = BottomSheetBehavior.from(parent);
                // A peek height equal to the sheet's full height makes the collapsed state show
                // the whole sheet; in onShow the height is already measured.
                bv.setPeekHeight(parent.getHeight());

                // Asks the container above the CoordinatorLayout to lay out again so the new peek
                // height takes effect.
                parent2.getParent().requestLayout();
            }
        });


        mPositiveButton.setEnabled(true);
        // OPEN BUTTON: open issue pressed
        mPositiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if ( null != issue )
                {
                    // Disabled so repeated taps do not start several opens; handleInvalidAbo
                    // re-enables it.
                    mPositiveButton.setEnabled(false);

                    requestIssue();
                }
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss(); // close button pressed
            }
        });
    }



    // IssueListener - Issue veröffentlichen und Debug-Info anzeigen
    @Override
    public void onIssueSelected(IssueResponse issue)
    {
        // Posts the issue on the bus, then opens the debug screen with its id and readable flag.
        bus.post(issue);
        DebugInfoScreenActivity.start(getContext(), issue.getIssueId(), issue.isReadable(), true);
    }



    // IssueListener - trackt die Auswahl und öffnet das Issue
    @Override
    public void onIssueLoaded(IssueResponse issue)
    {
        // Tracking happens before the open request.
        tracker.trackEvent(StatisticEvent.IssueSelectedByUser, issue);

        requestIssue();
    }


    /**
     * Uses the issue field, not a parameter, so issue must be set; the lambda passes its eight
     * values unchanged to handleInvalidAbo.
     */
    private void requestIssue()
    {
        issueNavigator.openIssueWithParameters(IssueBottomSheetFragment.this.requireActivity(),
                issue.getIssueId(), newsItemId, pageId, pagePosition,
                (issueId, title, teaserText, openButtonText,
                        ausgabeKaufenURL, ausgabeKaufenButtonText,
                        aboKaufenURL, aboKaufenButtonText) ->
                    handleInvalidAbo(issueId, title, teaserText,
                            openButtonText, ausgabeKaufenURL, ausgabeKaufenButtonText,
                            aboKaufenURL, aboKaufenButtonText));
    }


    // Tag des Eltern-Fragments wiederherstellen
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection must come before restoreDialogFragment and any use of the injected fields.
        getFragmentComponent().inject(this);

        if ( savedInstanceState != null )
        {
            parentFragmentTag = savedInstanceState.getString("mParentFragmenTag");
        }

        // On a fresh start parentFragmentTag is still null here; it has a value only after state
        // restoration.
        restoreDialogFragment();
    }


    private void restoreDialogFragment()
    {
        // Uses the fragment manager from getFragmentManager, not the injected one; the lookup
        // result is cast to SheetFragmentMarker.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction();
        dialogFragment=(SheetFragmentMarker) fragmentManager.findFragmentByTag(parentFragmentTag);
    }



    // zeigt dialog nur EINMAL
    public void showOnce(FragmentManager fragmentManager, String tag)
    {
        // The tag is stored even when the dialog is not shown again.
        parentFragmentTag = tag;

        if ( !dialogShown )
        {
            dialogShown = true;
            IssueBottomSheetFragment.this.show(fragmentManager, IssueBottomSheetFragment.DIALOG_FLAG);
        }
        else
        {
            Logger.info("initDialogFragment: already added, do not open second bottomsheet...");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent requestData)
    {
        Logger.v("onActivityResult("+requestCode+","+resultCode+","+requestData);

        // Only this request code goes to the navigator; results with any other code are ignored.
        if ( requestCode == 3070 )
        {
            issueNavigator.onActivityResult(requireActivity(), requestCode, resultCode, requestData);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Resetting the flag lets showOnce show the sheet again after the view is gone.
        adapter.clear();
        dialogShown = false;
    }

}
