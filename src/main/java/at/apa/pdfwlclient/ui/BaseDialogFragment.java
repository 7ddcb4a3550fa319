/*
 * Base class for dialog fragments that gives each instance a numeric id and keeps one
 * ConfigPersistentComponent per id in a static map, so a dialog recreated after a configuration
 * change gets the same parent component back. The id travels through the saved-instance Bundle:
 * onSaveInstanceState writes it, onCreate reads it back and builds a fresh FragmentComponent from
 * the cached parent, and onDestroy drops the cache entry unless the host activity is changing
 * configurations. Subclasses supply the layout through getLayoutResId and may override
 * onViewInflated, which runs once the view is inflated and bound. Every lifecycle callback logs
 * the class name.
 */
package at.apa.pdfwlclient.ui;

import app.di.ConfigPersistentComponent;
import app.di.FragmentComponent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.di2.DialogFragmentHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import subscriptions.CompositeSubscriptions;

import logging.Logger;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements MvpView {

    // Keep all BaseDialogFragment ConfigPersistentComponents so we can reuse
    // components across Android configuration changes
    private static final Map<Long, ConfigPersistentComponent> componentCache =
            new HashMap<>();

    // Indicate BaseDialogFragment id
    private static final AtomicLong idGenerator = new AtomicLong(0);

    /**
     * Key into componentCache; assigned in onCreate and stored in onSaveInstanceState under
     * KEY_DIALOGFRAGMENT_ID.
     */
    private long componentId;

    /**
     * Filled by Butter Knife through BaseDialogFragment_ViewBinding; stays null when the layout
     * has no R.id.progress_loading view.
     */
    @BindView(R.id.progress_loading)
    @Nullable
    View mProgressBar;

    private CompositeSubscriptions disposables;

    private FragmentComponent component;

    /**
     * Null until onCreate has run.
     */
    public FragmentComponent getFragmentComponent() {
        return component;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("## onActivityCreated %s", this.getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.info("## onAttach %s", this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("## onCreate %s", this.getClass().getSimpleName());
        // Create the ConfigPersistentComponent if needed
        componentId = savedInstanceState != null ? savedInstanceState.getLong(
                "KEY_DIALOGFRAGMENT_ID") : idGenerator.getAndIncrement();
        // After a restore, move idGenerator past the restored id so later fresh dialogs cannot be
        // handed an id already in the cache. Example: restored id 5 with the generator at 2 sets
        // it to 6; with the generator already at 7 the loop does not run. compareAndSet retries if
        // another thread changed the value between get and set.
        if (savedInstanceState != null) {
            long next = idGenerator.get();
            while (next <= componentId && !idGenerator.compareAndSet(next, componentId + 1)) {
                next = idGenerator.get();
            }
        }
        ConfigPersistentComponent configPersistentComponent;
        // A miss means either a first creation or a process restart that emptied the static map;
        // in both cases a new parent component is taken from the application component.
        if (!componentCache.containsKey(componentId)) {
            Logger.info("Creating new ConfigPersistentComponent id=%d", componentId);
            configPersistentComponent = APAWlApp.get(getActivity()).getAppComponent().configPersistentComponent();
            componentCache.put(componentId, configPersistentComponent);
        } else {
            Logger.info("Reusing ConfigPersistentComponent id=%d", componentId);
            configPersistentComponent = componentCache.get(componentId);
        }

        // Create the BaseDialogFragment's component from its parent's component
        component = configPersistentComponent.fragmentComponent(new DialogFragmentHolder(this));
        // A new container on every onCreate; cleared on each onStop.
        disposables = new CompositeSubscriptions();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info("## onCreateView %s", this.getClass().getSimpleName());
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so subclasses see mProgressBar and other bound views already set.
        onViewInflated();

        return view;
    }

    @Override
    public void onDestroy() {
        Logger.info("## onDestroy %s", this.getClass().getSimpleName());
        // getActivity() must be non-null here. During a configuration change the entry stays so
        // the next onCreate, reading the saved id, reuses it; otherwise it is removed so the
        // static map does not hold components of dialogs that are gone.
        final boolean isChangingConfigs = getActivity().isChangingConfigurations();
        if (!isChangingConfigs) {
            Logger.info("Clearing ConfigPersistentComponent id=%d", componentId);
            componentCache.remove(componentId);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("## onDestroyView %s", this.getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.info("## onDetach %s", this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("## onPause %s", this.getClass().getSimpleName());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("## onResume %s", this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("## onSaveInstanceState %s", this.getClass().getSimpleName());
        // Read back in onCreate to find the cached parent component.
        outState.putLong("KEY_DIALOGFRAGMENT_ID", componentId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("## onStart %s", this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("## onStop %s", this.getClass().getSimpleName());
        // Subscriptions collected since the last start are cleared on every stop, not only on
        // destroy.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info("## onViewCreated %s", this.getClass().getSimpleName());
        ButterKnife.bind(this, view);
    }

    /**
     * Empty hook called from onCreateView after Butter Knife binding.
     */
    protected void onViewInflated() {

    }

}
