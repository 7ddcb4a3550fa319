/*
 * Shows the archive filter as a bottom sheet that offers a choice between the entire archive and a
 * date range, with a date picker and a list of enabled time periods. On creation it copies the
 * period label, date and range flag from the host activity through SearchFilterListener. The
 * controls edit only these copies: the positive button hands them back through setArchiveDate, and
 * the neutral button discards them. Whenever the date section is shown or hidden, the sheet height
 * is readjusted after layout through a posted call.
 */
package at.apa.pdfwlclient.ui.search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.data.model.SearchFilterItem;
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.ui.search.SearchPresenter.SearchTimePeriod;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import repository.RxStringMessageBus;

import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import logging.Logger;

public class SearchFilterBottomSheetFragment extends BaseBottomSheetDialogFragment
        implements FilterItemAdapter.OnFilterSelectedListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.search_root)
    ConstraintLayout mRootLayout;
    @BindView(R.id.search_time)
    TextView mTvSearchDate;
    @BindView(R.id.search_radiogroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.search_radiogroup_date)
    RadioButton mButtonDate;
    @BindView(R.id.search_radiogroup_all)
    RadioButton mButtonAll;
    @BindView(R.id.search_button_change)
    Button mChangeDateButton;
    @BindView(R.id.listview_searchfilter)
    ListView mListView;
    @BindView(R.id.search_layout_date)
    ConstraintLayout mDateLayout;
    @BindView(R.id.positive_button)
    Button mPositiveButton;
    @BindView(R.id.neutral_button)
    Button mNeutralButton;

    @Inject
    StatisticManager tracker;
    @Inject
    RxStringMessageBus messageBus;
    @Inject
    DateFormatter dateFormatter;
    @Inject
    FragmentManager fragmentManager;

    private SearchFilterListener listener;
    private FilterItemAdapter adapter;
    private String periodLabel;
    private Date selectedDate;
    /**
     * Set by showDialog and cleared in onDestroyView, so showDialog refuses a second sheet while
     * one is up; show(FragmentManager) leaves it untouched.
     */
    private boolean isShowing = false;
    private boolean isDateRange = false;

    /**
     * The picker opens on today and cannot go past today or before the host's minimum date. The
     * host must be a SearchActivity for this cast. One dialog is built per content setup and
     * reused on every click.
     */
    private void setupDatePicker(Context context) {
        // setup dialog
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.SearchDatePicker,
                this,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.getDatePicker().setMinDate(((SearchActivity) getActivity()).getMinDate().getTime());
        mChangeDateButton.setOnClickListener(v -> openDatePicker(datePickerDialog, v));
    }

    private void openDatePicker(DatePickerDialog datePickerDialog, View v) {
        tracker.trackEvent(StatisticEvent.SearchOpenDatePicker);
        datePickerDialog.show();
    }

    /**
     * Keeps the current date and period and only reveals the date controls, then resizes the sheet
     * to fit them.
     */
    private void selectDateRange(View sheetView, View clicked) {
        isDateRange = true;
        mDateLayout.setVisibility(View.VISIBLE);
        postSheetResize(sheetView);
        tracker.trackEvent(StatisticEvent.SearchChooseDateRange);
    }

    /**
     * Resets the date to now and the period to the label of search_archive_timeperiod_month,
     * replacing any earlier date-range choice.
     */
    private void selectEntireArchive(View sheetView, View clicked) {
        selectedDate = new Date();
        periodLabel = SearchPresenter.SearchTimePeriod.search_archive_timeperiod_month.getLabel(getActivity());
        isDateRange = false;
        mDateLayout.setVisibility(View.GONE);
        postSheetResize(sheetView);
        tracker.trackEvent(StatisticEvent.SearchChooseEntireArchive);
    }

    private void onPositiveClick(View v) {
        // Sends the edited values to the host; nothing reaches the presenter before this point.
        listener.setArchiveDate(periodLabel, selectedDate, isDateRange);
        dismiss();
    }

    private void onNeutralClick(View v) {
        dismiss();
    }

    private void onDialogShow(View sheetView, DialogInterface dialog) {
        postSheetResize(sheetView);
    }

    /**
     * Note: call when bottomsheet has not yet been displayed, e.g. within post
     */
    private static void adjustSheetHeight(View sheetView) {
        // Assumes that the sheet view sits inside the bottom sheet frame, whose parent is a
        // CoordinatorLayout. Setting the peek height to the frame's current height makes the
        // collapsed sheet show all of its content.
        View bsFrameLayout = (View) sheetView.getParent();
        CoordinatorLayout bsCoordinatorLayout = (CoordinatorLayout) bsFrameLayout.getParent();

        BottomSheetBehavior bottomSheetBehavior =
                BottomSheetBehavior.from(bsFrameLayout);
        bottomSheetBehavior.setPeekHeight(bsFrameLayout.getHeight());

        // this resizes coordinator layout to full parent height
        bsCoordinatorLayout.getParent().requestLayout();
    }

    /**
     * The arguments bundle is empty, since all state comes from the host in onCreate.
     */
    public static SearchFilterBottomSheetFragment newInstance() {
        SearchFilterBottomSheetFragment fragment = new SearchFilterBottomSheetFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the sheet in the given fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, SearchFilterBottomSheetFragment.class.getSimpleName());
    }

    private void loadListener() {
        // The host activity must implement SearchFilterListener, otherwise this cast throws.
        listener = (SearchFilterListener) getActivity();
        periodLabel = listener.getPeriodLabel();
        selectedDate = listener.getSelectedDate();
        isDateRange = listener.isDateRangeSelected();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_search_filter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before loadListener, and the starting values are copied before any view
        // exists.
        getFragmentComponent().inject(this);
        loadListener();
    }

    /**
     * This gets called from the bottom dialog if the period filter changes
     */
    @Override
    public void onFilterSelected(String period) {
        // Only stored here; it is applied on the positive click.
        periodLabel = period;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only year, month and day are replaced, so the time of day stays that of the moment of
        // picking. The month is zero-based as the picker delivers it, so 5 March arrives as month
        // 2.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedDate = calendar.getTime();
        String label = dateFormatter.formatDate(selectedDate);
        mChangeDateButton.setText(label);
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (!isShowing) {
            isShowing = true;
            // Show DialogFragment
            show(fragmentManager, "SearchFilterBottomSheetFragment");
        } else {
            Logger.info("initDialogFragment: already added, do not open second bottomsheet...");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that showDialog can open the sheet again after it closes; the adapter is
        // created in onDialogContentReady and must exist by this point.
        isShowing = false;
        listener = null;
        adapter.setListener(null);
    }

    /**
     * Adjusts the sheet height from within "post", after the view has been laid out.
     */
    public void postSheetResize(View sheetView) {
        // Posting delays the measurement until the new visibility has been laid out, as
        // adjustSheetHeight requires.
        sheetView.post(() -> SearchFilterBottomSheetFragment.adjustSheetHeight(sheetView));
    }

    @Override
    protected void onDialogContentReady(Dialog dialog, View sheetView) {
        setupDatePicker(dialog.getContext());
        // The whole-archive option shows the earliest searchable date taken from the host.
        String minText = dateFormatter.formatDate(((SearchActivity) getActivity()).getMinDate());
        mButtonAll.setText(String.format(getActivity().getString(R.string.search_archive_timeperiod_fromstart), minText));

        // Restores the radio choice and the date section from the copied range flag.
        if (isDateRange) {
            mRadioGroup.check(R.id.search_radiogroup_date);
            mDateLayout.setVisibility(View.VISIBLE);
        } else {
            mRadioGroup.check(R.id.search_radiogroup_all);
            mDateLayout.setVisibility(View.GONE);
        }
        String dateTxt = dateFormatter.formatDate(selectedDate);
        mChangeDateButton.setText(dateTxt);

        // enabled time periods to list items, marking the current one as selected
        List<SearchFilterItem> filterItems = new ArrayList<>();
        SearchTimePeriod[] periods = SearchTimePeriod.values();
        for (SearchTimePeriod period : periods) {
            // A period is marked selected when its label equals periodLabel, which therefore must
            // not be null; disabled periods are left out of the list.
            boolean selected = periodLabel.equals(period.getLabel(getActivity()));
            if (period.isEnabled()) {
                filterItems.add(new SearchFilterItem(period.getLabel(getActivity()), selected));
            }
        }

        mButtonDate.setOnClickListener((v) -> selectDateRange(sheetView, v));
        mButtonAll.setOnClickListener((v) -> selectEntireArchive(sheetView, v));
        mPositiveButton.setOnClickListener(this::onPositiveClick);
        mNeutralButton.setOnClickListener(this::onNeutralClick);
        // Sizing once when the dialog is shown covers the initial layout.
        dialog.setOnShowListener((d) -> this.onDialogShow(sheetView, d));

        adapter = new FilterItemAdapter(getActivity().getLayoutInflater(), filterItems);
        adapter.setListener(SearchFilterBottomSheetFragment.this);
        mListView.setAdapter(adapter);
    }

    /**
     * Implemented by the host activity: the three getters supply the sheet's starting values, and
     * setArchiveDate receives the confirmed ones.
     */
    public interface SearchFilterListener {
        void setArchiveDate(String periodLabel, Date selectedDate, boolean isDateRange);

        String getPeriodLabel();

        Date getSelectedDate();

        boolean isDateRangeSelected();
    }
}
