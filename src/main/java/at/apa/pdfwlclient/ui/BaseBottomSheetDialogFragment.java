/*
 * Gives bottom sheet dialogs a dependency component that survives configuration changes, the
 * MvpView message and progress methods, and content built from a subclass layout. onCreate takes
 * an id, restored from KEY_DIALOGFRAGMENT_ID after recreation, then finds or creates a
 * ConfigPersistentComponent for it in a static map and builds a FragmentComponent from it.
 * onDestroy drops the entry unless the host activity is changing configurations. The dialog is a
 * FullWidthBottomSheetDialog whose content is inflated from getLayoutResId in setupDialog, bound
 * with ButterKnife and then handed to onDialogContentReady, and disposables is cleared at every
 * onStop.
 */
package at.apa.pdfwlclient.ui;

import app.di.ConfigPersistentComponent;
import app.di.FragmentComponent;
import app.di2.DialogFragmentHolder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import helper.DialogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

/**
 * Base bottom sheet dialog fragment that keeps its dependency component across configuration changes
 * and binds the layout given by {@link #getLayoutResId()}.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements MvpView {
    
    /**
     * Sizes the sheet window after creation, with the width taken from bottom_sheet_width and the
     * height matching the parent. Example: a dimension of 0 gives full width, while a positive
     * value gives exactly that many pixels.
     */
    static class FullWidthBottomSheetDialog extends BottomSheetDialog {
        public FullWidthBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
            super(context, theme);
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            int screenSize = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
            // without a configured sheet width the dialog uses the full width
            getWindow().setLayout(
                    (screenSize <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : screenSize,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    
    /**
     * Counter and cache are separate from BaseActivity's, so a sheet id may equal an activity id
     * without the two sharing a component.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);
    private static final Map<Long, ConfigPersistentComponent> componentCache = new HashMap<>();
    
    @Nullable
    @BindView(R.id.progress_loading)
    View mProgressBar;
    public CompositeDisposable disposables;
    private long fragmentId;  // current fragment support for Dagger
    private FragmentComponent component;
    
    /**
     * Null until onCreate has run.
     */
    public FragmentComponent getFragmentComponent() {
        return component;
    }

    /**
     * Shows the sheet, tagged with its class name.
     */
    public void show(FragmentManager manager) {
        // Example: a subclass named FilterSheet is added under the tag "FilterSheet".
        show(manager, getClass().getSimpleName());
    }
    
    @Override
    public void showErrorRes(int errorMessageResId) {
        DialogHelper.showErrorRes(getActivity(), errorMessageResId);
    }

    @Override
    public void showMessageRes(int messageResId) {
        DialogHelper.showMessageRes(getActivity(), messageResId);
    }

    @Override
    public void showToast(String message) {
        DialogHelper.showToast(getActivity(), message);
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showMessage(getActivity(), message);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        DialogHelper.showErrorMessage(getActivity(), errorMessage);
    }

    /**
     * Shows and hides progress_loading where the layout has it.
     */
    @Override
    public void showProgress() {
        // Unlike BaseActivity, these set the visibility directly instead of posting, so they must
        // be called on the main thread.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Null while the fragment is not attached to an activity.
     */
    @Override
    public Context getHostContext() {
        return getActivity();
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.i("## onActivityCreated %s", this.getClass().getSimpleName());
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.i("## onAttach %s", this.getClass().getSimpleName());
    }
    
    /**
     * Uses the same id scheme as BaseActivity.onCreate: the id is restored after recreation and
     * otherwise taken from idCounter, and the counter is raised past a restored id. getActivity()
     * must be non-null here to reach the app component.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("## onCreate %s", this.getClass().getSimpleName());
        final long fragmentId = savedInstanceState != null ?
                savedInstanceState.getLong("KEY_DIALOGFRAGMENT_ID") :
                idCounter.getAndIncrement();
        this.fragmentId = fragmentId;
        if (savedInstanceState != null) {
            long next = idCounter.get();
            while (next <= fragmentId && !idCounter.compareAndSet(next, fragmentId + 1)) {
                next = idCounter.get();
            }
        }
        if (! componentCache.containsKey(fragmentId)) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", this.fragmentId);
            ConfigPersistentComponent configPersistentComponent = APAWlApp.get(getActivity()).getAppComponent()
                    .configPersistentComponent();
            componentCache.put(fragmentId, configPersistentComponent);
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", this.fragmentId);
        }
        
        ConfigPersistentComponent configPersistentComponent = componentCache.get(fragmentId);
        // The FragmentComponent is rebuilt for every instance around a DialogFragmentHolder for
        // this fragment, and disposables is likewise new.
        component = configPersistentComponent.fragmentComponent(new DialogFragmentHolder(this));
        disposables = new CompositeDisposable();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the width-limited dialog styled with the fragment's theme.
        return new FullWidthBottomSheetDialog(getActivity(), getTheme());
    }
    
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.i("## onCreateView %s", this.getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    /**
     * The cache entry is kept while the host activity is being recreated, for the restored id to
     * find; getActivity() must not be null here.
     */
    @Override
    public void onDestroy() {
        Timber.i("## onDestroy %s", this.getClass().getSimpleName());
        if (! getActivity().isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", fragmentId);
            componentCache.remove(fragmentId);
        }
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("## onDestroyView %s", this.getClass().getSimpleName());
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        Timber.i("## onDetach %s", this.getClass().getSimpleName());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Timber.i("## onPause %s", this.getClass().getSimpleName());
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Timber.i("## onResume %s", this.getClass().getSimpleName());
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("## onSaveInstanceState %s", this.getClass().getSimpleName());
        outState.putLong("KEY_DIALOGFRAGMENT_ID", fragmentId);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Timber.i("## onStart %s", this.getClass().getSimpleName());
    }
    
    /**
     * Subscriptions are cleared at every stop, not at destroy as in BaseActivity, so anything
     * added before a stop does not resume after a restart; the container stays usable after clear.
     */
    @Override
    public void onStop() {
        super.onStop();
        Timber.i("## onStop %s", this.getClass().getSimpleName());
        if (disposables != null)
            disposables.clear();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("## onViewCreated %s", this.getClass().getSimpleName());
        // Binds the fields to the view from onCreateView as well, when one is produced.
        ButterKnife.bind(this, view);
    }
    
    /**
     * Inflates getLayoutResId without a parent, binds the fields to it, sets it as the dialog
     * content and only then calls onDialogContentReady, so the hook sees bound fields and attached
     * content.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), getLayoutResId(), null);
        // with butterknife we can directly bind without onCreateView
        ButterKnife.bind(this, view);
        // Set view to the dialog
        dialog.setContentView(view);
        onDialogContentReady(dialog, view);
    }
    
    /**
     * Layout inflated into the sheet by setupDialog.
     */
    @LayoutRes
    protected abstract int getLayoutResId();
    
    /**
     * Empty by default; it runs after binding and setContentView.
     */
    protected void onDialogContentReady(Dialog dialog, View view) {
        // hook for subclasses once the dialog content is set
    }
}
