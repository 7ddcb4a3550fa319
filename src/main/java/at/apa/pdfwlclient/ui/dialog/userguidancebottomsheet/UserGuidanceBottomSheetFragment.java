/*
 * Shows a bottom sheet that cannot be cancelled and holds one of seven kinds of user guidance,
 * selected by a type stored in the fragment arguments. The factories pack that type, and for one
 * factory an issue count and disk usage, into the arguments. onCreate injects dependencies and
 * reads the arguments back, so type is set before getLayoutResId or onDialogContentReady can
 * dereference it. onDialogContentReady wires the buttons for each type and, for the PDF gesture
 * and article reader icon types, fills a ViewPager with UserGuidanceItem pages whose dot indicator
 * follows the selected page. showGuidance and show share the isShowing flag so that a second copy
 * of the sheet is not added while one is up.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.config.AppConfig;
import app.config.AppSettings;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hrskrs.instadotlib.InstaDotView;

import helpers.AppInfo;
import helper.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class UserGuidanceBottomSheetFragment extends BaseBottomSheetDialogFragment {

    /**
     * Every value has its own layout in getLayoutResId; only USERGUIDANCE_SHOW_PDFREADER_GESTURES
     * and USERGUIDANCE_SHOW_ARTICLEREADER_ICONS also get a paged list of items.
     */
    public enum UserGuidanceType {
        USERGUIDANCE_MAINTENANCE,
        USERGUIDANCE_ARCHIVE_DATEPICKER,
        USERGUIDANCE_SHOW_ARTICLEREADER,
        USERGUIDANCE_SHOW_ARTICLEREADER_ICONS,
        USERGUIDANCE_SHOW_PDFREADER_GESTURES,
        USERGUIDANCE_SHOW_NOTAUTHORIZED,
        USERGUIDANCE_AUTOMATIC_DELETE
    }

    /**
     * Argument keys written by the two factories and read back in onCreate.
     */
    private static final String BUNDLE_USERGUIDANCE_TYPE = "BUNDLE_USERGUIDANCE_TYPE";
    private static final String BUNDLE_USERGUIDANCE_USED_DISK_SPACE = "BUNDLE_USERGUIDANCE_USED_DISK_SPACE";
    private static final String BUNDLE_USERGUIDANCE_NUMBER_OF_ISSUES = "BUNDLE_USERGUIDANCE_NUMBER_OF_ISSUES";

    private UserGuidanceType type;
    /**
     * Both default to 0 so types built with newInstance still have values; onCreate overwrites
     * them from the arguments, again defaulting to 0.
     */
    private Long usedDiskSpace = 0L;
    private Long numberOfIssues = 0L;
    /**
     * Keeps showGuidance from adding a second sheet. It is reset in onDestroyView, or when show
     * fails to commit.
     */
    private boolean isShowing = false;

    /**
     * Filled by UserGuidanceBottomSheetFragment_ViewBinding; onDialogContentReady gives it a
     * dismiss-only click listener by default.
     */
    @BindView(R.id.positive_button)
    Button mPositiveButton;
    /**
     * Package-private so UserGuidanceBottomSheetFragmentInjector can assign them; they are only
     * usable after getFragmentComponent().inject(this) in onCreate.
     */
    ViewUtil viewUtil;
    FileUtil fileUtil;
    UrlHelper urlOpener;
    AppConfig appConfig;
    AppSettings appSettings;

    /**
     * Saved under "mParentFragmenTag" in onSaveInstanceState and restored in onCreate, so it
     * survives recreation of the fragment.
     */
    private String parentFragmentTag;

    /**
     * The int issue count is widened to long for the Bundle, e.g. (USERGUIDANCE_AUTOMATIC_DELETE,
     * 12, 524288000L) stores 12L and 524288000L, which feed the automatic deletion text.
     */
    public static UserGuidanceBottomSheetFragment newInstanceWithDiskUsage(UserGuidanceType type, int numberOfIssues, long currentUsedDiskSpace) {
        UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment = new UserGuidanceBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_USERGUIDANCE_TYPE, type);
        args.putLong(BUNDLE_USERGUIDANCE_NUMBER_OF_ISSUES, numberOfIssues);
        args.putLong(BUNDLE_USERGUIDANCE_USED_DISK_SPACE, currentUsedDiskSpace);
        userGuidanceBottomSheetFragment.setArguments(args);
        return userGuidanceBottomSheetFragment;
    }

    /**
     * Stores only the type; onCreate then finds no count or size keys and uses 0L for both.
     */
    public static UserGuidanceBottomSheetFragment newInstance(UserGuidanceType type) {
        UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment = new UserGuidanceBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_USERGUIDANCE_TYPE, type);
        userGuidanceBottomSheetFragment.setArguments(args);
        return userGuidanceBottomSheetFragment;
    }

    @Override
    protected int getLayoutResId() {
        // Comparing name() strings gives the same result as comparing the enum constants. All
        // seven values are listed, so the trailing 0 is only a fallback.
        if (type.name().equals(UserGuidanceType.USERGUIDANCE_ARCHIVE_DATEPICKER.name()))
            return R.layout.userguidance_archive_datepicker;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER.name()))
            return R.layout.userguidance_openarticlereader;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name()))
            return R.layout.userguidance_articlereader_showicons;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name()))
            return R.layout.userguidance_pdfreader_showgestures;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_NOTAUTHORIZED.name()))
            return R.layout.userguidance_notauthorized;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE.name()))
            return R.layout.userguidance_automaticdelete;
        else if (type.name().equals(UserGuidanceType.USERGUIDANCE_MAINTENANCE.name()))
            return R.layout.userguidance_maintenance;
        else
            return 0;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onDialogContentReady(Dialog dialog, final View contentView) {
        // Once shown, the peek height is set to the sheet's full measured height so it opens fully
        // expanded. The casts assume the content's parent is the sheet view and that its parent is
        // a CoordinatorLayout.
        dialog.setOnShowListener(dialogInterface -> {
            View parent = (View) contentView.getParent();
            CoordinatorLayout coordinator = (CoordinatorLayout) parent.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setPeekHeight(parent.getHeight());
            coordinator.getParent().requestLayout();
        });
        // Default behaviour is dismiss only; the two branches below replace this listener for
        // their types by setting a new one on the positive_button view.
        mPositiveButton.setEnabled(true);
        mPositiveButton.setOnClickListener(view -> dismiss());
        // Fills the tooltip text with the issue count and the formatted disk size from the
        // arguments. Here the positive button opens PreferenceActivity and then dismisses.
        if(type.name().equals(UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE.name())){
            TextView textTv = contentView.findViewById(R.id.tv_tooltip_text);
            textTv.setText(getResources().getString(R.string.userguidance_automatic_deletion_text, numberOfIssues.toString(), AppInfo.formatSize(usedDiskSpace, true)));
            contentView.findViewById(R.id.negative_button).setOnClickListener(v -> dismiss());
            contentView.findViewById(R.id.positive_button).setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), PreferenceActivity.class);
                startActivity(intent);
                dismiss();
            });
        }
        // The positive button only acts when a maintenance URL is configured; with an empty URL a
        // click does nothing and the sheet stays open, since it cannot be cancelled.
        if(type.name().equals(UserGuidanceType.USERGUIDANCE_MAINTENANCE.name())){
            contentView.findViewById(R.id.negative_button).setOnClickListener(v -> dismiss());
            contentView.findViewById(R.id.positive_button).setOnClickListener(v -> {
                if (!StringUtils.isEmpty(appSettings.getMaintenanceEmergencyUrlMode())) {
                    urlOpener.openUrl(getActivity(), appSettings.getMaintenanceEmergencyUrlMode());
                    dismiss();
                }
            });
        }
        if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name()) || type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name())) {
            // The outer condition guarantees that one inner branch runs, so items and adapter are
            // non-null when used below.
            List<UserGuidanceItem> items = null;
            UserGuidancePagerAdapter adapter = null;
            if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name())) {
                items = createGestureItems();
                adapter = new UserGuidancePagerAdapter(UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES, items);
            } else if (type.name().equals(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name())) {
                items = createArticleReaderItems();
                adapter = new UserGuidancePagerAdapter(UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS, items);
            }

            ViewPager viewPager = contentView.findViewById(R.id.userguidance_viewpager);
            viewPager.setAdapter(adapter);

            // The indicator gets one dot per item, and onPageSelected keeps its highlighted dot in
            // step with the pager position.
            final InstaDotView instaDotView = contentView.findViewById(R.id.userguidance_viewpager_indicator);
            instaDotView.setNoOfPages(items.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    instaDotView.onPageChange(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Builds the pages in a fixed order: content, bookmark, the two font size entries and dark
     * mode always appear, and up to five optional entries depend on config and the host. For
     * example, with audio and share on and print, search and e-paper off, there are 7 pages.
     */
    public List<UserGuidanceItem> createArticleReaderItems() {
        List<UserGuidanceItem> items = new ArrayList<>();
        items.add(new UserGuidanceItem(
            getString(R.string.articlereader_menu_content),
            getString(R.string.userguidance_articlereader_menu_content),
            R.drawable.ic_articlereader_contentmenu));
        if (appConfig.isReaderShowAudioButton()) {
            // Android 8.0 and above get the audio reader wording, while older versions get the
            // text-to-speech wording; both use the same icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                items.add(new UserGuidanceItem(
                    getString(R.string.articlereader_menu_audioreader),
                    getString(R.string.userguidance_articlereader_menu_audioreader),
                    R.drawable.ic_articlereader_menu_tts));
            } else {
                items.add(new UserGuidanceItem(
                    getString(R.string.articlereader_menu_tts),
                    getString(R.string.userguidance_articlereader_menu_texttospeech),
                    R.drawable.ic_articlereader_menu_tts));
            }
        }
        items.add(new UserGuidanceItem(
            getString(R.string.articlereader_menu_bookmark),
            getString(R.string.userguidance_articlereader_menu_bookmark),
            R.drawable.ic_articlereader_menu_bookmark));
        if (appConfig.isArticlereaderShowShareButton()) {
            items.add(new UserGuidanceItem(
                getString(R.string.articlereader_menu_share),
                getString(R.string.userguidance_articlereader_menu_share),
                R.drawable.ic_articlereader_menu_share));
        }
        if (appConfig.isArticlereaderShowPrintButton()) {
            items.add(new UserGuidanceItem(
                getString(R.string.articlereader_menu_print),
                getString(R.string.userguidance_articlereader_menu_printarticle),
                R.drawable.ic_articlereader_menu_print));
        }
        if (appConfig.isArticlereaderShowSearchButton()) {
            items.add(new UserGuidanceItem(
                getString(R.string.articlereader_menu_search),
                getString(R.string.userguidance_articlereader_menu_search),
                R.drawable.ic_articlereader_menu_search));
        }
        // The host activity must be an ArticleReaderActivity, or this cast throws
        // ClassCastException.
        if (((ArticleReaderActivity) getActivity()).getShowEPaperButton()) {
            items.add(new UserGuidanceItem(
                getString(R.string.articlereader_menu_pdfreader),
                getString(R.string.userguidance_articlereader_menu_epaper),
                R.drawable.ic_articlereader_menu_pdfreader));
        }
        items.add(new UserGuidanceItem(
            getString(R.string.articlereader_menu_fontsize_increase),
            getString(R.string.userguidance_articlereader_menu_increasefontsize),
            R.drawable.ic_articlereader_menu_increasesize));
        items.add(new UserGuidanceItem(
            getString(R.string.articlereader_menu_fontsize_decrease),
            getString(R.string.userguidance_articlereader_menu_decreasefontsize),
            R.drawable.ic_articlereader_menu_decreasesize));
        items.add(new UserGuidanceItem(
            getString(R.string.articlereader_menu_darkmode),
            getString(R.string.userguidance_articlereader_menu_darkmode),
            R.drawable.ic_articlereader_menu_darkmode));
        return items;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so appConfig, appSettings and urlOpener are set before any view
        // code uses them.
        getFragmentComponent().inject(this);
        if (savedInstanceState != null) {
            this.parentFragmentTag = savedInstanceState.getString("mParentFragmenTag");
        }
        // The back button and touches outside the sheet do not close it, so only the buttons wired
        // in onDialogContentReady dismiss it.
        setCancelable(false);
        // Both factories set arguments, so args is non-null when the fragment is made through
        // them.
        Bundle args = getArguments();
        type = (UserGuidanceType) args.getSerializable(BUNDLE_USERGUIDANCE_TYPE);
        usedDiskSpace = args.getLong(BUNDLE_USERGUIDANCE_USED_DISK_SPACE, 0L);
        numberOfIssues = args.getLong(BUNDLE_USERGUIDANCE_NUMBER_OF_ISSUES, 0L);
        Logger.debug("UserGuidance -> type: %s", type);
        Logger.debug("UserGuidance -> usedDiskSpace: %s", usedDiskSpace);
        Logger.debug("UserGuidance -> numberOfIssues: %s", numberOfIssues);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the guard so showGuidance can show this instance again after its view is gone.
        isShowing = false;
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        icicle.putString("mParentFragmenTag", this.parentFragmentTag);
    }

    /**
     * The tag is recorded even when the call is ignored because a sheet is already showing.
     */
    public void showGuidance(FragmentManager fragmentManager, String parentFragmentTag) {
        this.parentFragmentTag = parentFragmentTag;
        if (!isShowing) {
            isShowing = true;
            show(fragmentManager, "UserGuidanceBottomSheetFragment");
        } else {
            Logger.info("initDialogFragment: already added, do not open second bottomsheet...");
        }
    }

    /**
     * Always returns the same four pages, in this order: tap, swipe, pinch and double tap.
     */
    public List<UserGuidanceItem> createGestureItems() {
        List<UserGuidanceItem> items = new ArrayList<>();
        items.add(new UserGuidanceItem(
            getString(R.string.userguidance_showgestures_pdfreader_tap),
            getString(R.string.userguidance_showgestures_pdfreader_tap_description),
            R.drawable.ic_guidance_gesture_tap));
        items.add(new UserGuidanceItem(
            getString(R.string.userguidance_showgestures_pdfreader_swipe),
            getString(R.string.userguidance_showgestures_pdfreader_swipe_description),
            R.drawable.ic_guidance_gesture_swipe));
        items.add(new UserGuidanceItem(
            getString(R.string.userguidance_showgestures_pdfreader_pinch),
            getString(R.string.userguidance_showgestures_pdfreader_pinch_description),
            R.drawable.ic_guidance_gesture_pinch));
        items.add(new UserGuidanceItem(
            getString(R.string.userguidance_showgestures_pdfreader_doubletap),
            getString(R.string.userguidance_showgestures_pdfreader_doubletap_description),
            R.drawable.ic_guidance_gesture_doubletap));
        return items;
    }

    /**
     * Adds the fragment with its own transaction instead of the base show. If commit throws
     * IllegalStateException, for example after the host has saved its state, the error is logged
     * and isShowing is reset so a later showGuidance call can try again.
     */
    @Override
    public void show(FragmentManager fragmentManager, String str) {
        try {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(this, str);
            beginTransaction.commit();
        } catch (IllegalStateException e) {
            Log.w("initDialogFragment", "Exception", e);
            isShowing = false;
        }
    }
}
