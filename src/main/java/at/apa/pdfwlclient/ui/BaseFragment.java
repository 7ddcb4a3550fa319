/*
 * Base class for content fragments. Like BaseDialogFragment, it keeps a ConfigPersistentComponent
 * per numeric id in its own static map, restores the id from the saved Bundle and builds a
 * FragmentComponent in onCreate. It also tracks whether the fragment is shown: onResume, onPause
 * and onHiddenChanged feed dispatchVisibilityEvent, which calls onShowFragment or onHideFragment;
 * showing subscribes to the streams of the injected repositories and hiding disposes those
 * subscriptions. Subclasses override the on-hooks to react to connectivity and maintenance
 * notices, and the MvpView methods forward to DialogHelper with the host activity.
 */
package at.apa.pdfwlclient.ui;

import app.di.ConfigPersistentComponent;
import app.di.FragmentComponent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.di2.FragmentModule;

import butterknife.BindView;
import butterknife.ButterKnife;

import helper.DialogHelper;
import helpers.DisposableHelper;
import helpers.Resource;
import helper.ViewUtil;

import repository.BookmarkRepository;
import repository.ProfileRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import schedulers.MainThreadSchedulers;

import subscriptions.CompositeSubscriptions;
import io.reactivex.disposables.Disposable;

import logging.Logger;

public abstract class BaseFragment extends Fragment implements MvpView {

    /**
     * Lifecycle causes translated into show or hide calls by dispatchVisibilityEvent.
     */
    enum VisibilityEvent {
        ONRESUME,
        ONPAUSE,
        ONHIDE,
        ONSHOW
    }

    // Keep all BaseFragment ConfigPersistentComponents so we can reuse
    // components across Android configuration changes
    private static final Map<Long, ConfigPersistentComponent> componentCache =
            new HashMap<>();

    // Indicate BaseFragment id
    private static final AtomicLong idGenerator = new AtomicLong(0);

    /**
     * Key into componentCache; stored in onSaveInstanceState under KEY_FRAGMENT_ID.
     */
    private long componentId;
    private FragmentComponent componentHolder;

    /**
     * Set by BaseFragmentInjector; onPrepareOptionsMenu dereferences it, so injection must happen
     * before the menu is prepared.
     */
    ViewUtil toolbarTinter;

    /**
     * Its networkEvents stream is subscribed in onShowFragment, so this must be injected before
     * the fragment is first shown.
     */
    BookmarkRepository networkMonitor;

    /**
     * Its maintenanceEvents stream is subscribed in onShowFragment and markHandled is called on it
     * after each successful event; must be injected before the first show.
     */
    ProfileRepository maintenanceMonitor;

    @BindView(R.id.progress_loading)
    @Nullable
    View mProgressBar;

    /**
     * Last value passed to onNetworkResult; false until the first network event arrives while the
     * fragment is shown.
     */
    protected boolean internetConnected = false;

    /**
     * Written only by setVisible, which onShowFragment and onHideFragment call; read by
     * isFragmentVisible.
     */
    protected boolean visible = false;

    protected CompositeSubscriptions disposables;

    /**
     * Holds the maintenance-event subscription made in onShowFragment.
     */
    private Disposable visibilitySubscription;

    /**
     * Holds the network-event subscription made in onShowFragment.
     */
    private Disposable maintenanceSubscription;

    /**
     * Set in onViewCreated; nothing in this class resets it, so it stays true after onDestroyView.
     */
    public boolean viewCreated = false;

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Applied to the activity in onStart; the null returned here is passed to setTitle as is.
     */
    public String getTitle() {
        // subclasses return the title set on the activity
        return null;
    }

    /**
     * Inside MainActivity with a non-null tag, show and hide always take effect, while resume and
     * pause take effect only when MainActivity reports this tag as the current fragment. Under any
     * other host, or without a tag, every event acts only when isHidden() is false: show and
     * resume call onShowFragment, hide and pause call onHideFragment.
     */
    private void dispatchVisibilityEvent(VisibilityEvent event) {
        if (getActivity() instanceof MainActivity && getTag() != null) {
            boolean isCurrent = ((MainActivity) getActivity()).isCurrentFragment(getTag());

            if (event == VisibilityEvent.ONSHOW) {
                onShowFragment();
            } else if (event == VisibilityEvent.ONHIDE) {
                onHideFragment();
            } else if (event == VisibilityEvent.ONRESUME && isCurrent) {
                onShowFragment();
            } else if (event == VisibilityEvent.ONPAUSE && isCurrent) {
                onHideFragment();
            }

        } else {
            if (event == VisibilityEvent.ONSHOW || event == VisibilityEvent.ONRESUME) {
                if (!this.isHidden())
                    onShowFragment();
            } else if (event == VisibilityEvent.ONHIDE || event == VisibilityEvent.ONPAUSE) {
                if (!this.isHidden())
                    onHideFragment();
            }
        }

    }

    private void onNetworkEvent(BookmarkRepository.NetworkEvent event) throws Exception {
        Logger.debug("NETWORK - received - %s", event);
        onNetworkResult(event.isConnected(), event.isNetworkVisible());
    }

    /**
     * Resources that are not successful are dropped. The payload is cast to
     * ProfileRepository.MaintenanceInfo, so any other data type throws ClassCastException inside
     * the subscription; markHandled runs only after the notice hook returns.
     */
    private void onMaintenanceEvent(Resource event) throws Exception {
        if (event.isSuccess()) {
            Logger.debug("## MAINTENANCE - processed by (%s)", getDebugTag());
            onMaintenanceNotice(((ProfileRepository.MaintenanceInfo) event.getData()).isEnabled(), ((ProfileRepository.MaintenanceInfo) event.getData()).getTitle(), ((ProfileRepository.MaintenanceInfo) event.getData()).shouldShow());

            maintenanceMonitor.markHandled();
        }
    }

    /**
     * Disposing both subscriptions stops network and maintenance callbacks while the fragment is
     * hidden or paused.
     */
    protected void onHideFragment() {
        Logger.info("## onHideFragment %s", getDebugTag());

        setVisible(false);

        DisposableHelper.dispose(visibilitySubscription);
        DisposableHelper.dispose(maintenanceSubscription);
    }

    protected void onInternetConnected() {
        Logger.info("NETWORK - onInternetConnected %s", getDebugTag());
    }

    protected void onInternetDisconnected() {
    }

    /**
     * The state is stored before any hook runs, so isInternetConnected already returns the new
     * value inside them. On a disconnect, onNoInternetConnection runs first, then
     * onInternetDisconnected.
     */
    protected void onNetworkResult(boolean connected, boolean networkVisible) {

        internetConnected = connected;

        if (connected) {
            onInternetConnected();
        } else {
            onNoInternetConnection();
            onInternetDisconnected();
        }
    }

    /**
     * The base version only logs, and only while the fragment is marked visible.
     */
    protected void onMaintenanceNotice(boolean enabled, String title, boolean showFlag) {
        if (isFragmentVisible()) {
            Logger.info("## MAINTENANCE - onMaintenanceEvent (%s) - %s", enabled, getDebugTag());
        }
    }

    protected void onNoInternetConnection() {
        Logger.info("NETWORK - onNoInternetConnection %s", getDebugTag());
    }

    public FragmentComponent getComponent() {
        return componentHolder;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("## onActivityCreated %s", getDebugTag());

    }

    /**
     * Each subscription is disposed before it is replaced, so repeated show events such as
     * onResume followed by onHiddenChanged(false) leave one subscription per stream. Network
     * events are handled on whatever thread the stream emits on; maintenance events are moved to
     * the main thread first.
     */
    protected void onShowFragment() {
        Logger.info("## onShowFragment %s", getDebugTag());

        setVisible(true);

        DisposableHelper.dispose(maintenanceSubscription);
        maintenanceSubscription = networkMonitor.networkEvents()
                .subscribe(event -> onNetworkEvent(event));

        DisposableHelper.dispose(visibilitySubscription);
        visibilitySubscription = maintenanceMonitor.maintenanceEvents()
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(resource -> onMaintenanceEvent(resource));
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The identity hash tells two instances of one class apart in logs, e.g.
     * "ListFragment(id=12345)".
     */
    public String getDebugTag() {
        return (this.getClass().getSimpleName() + "(id=" + System.identityHashCode(this) + ")");
    }

    @Override
    public void showMessage(String msg) {
        DialogHelper.showMessage(getActivity(), msg);
    }

    @Override
    public void showToast(String msg) {
        DialogHelper.showToast(getActivity(), msg);
    }

    @Override
    public void showErrorMessage(String msg) {
        DialogHelper.showErrorMessage(getActivity(), msg);
    }

    @Override
    public void showProgress() {

        // The null check runs on the caller's thread, while the visibility change is posted to the
        // main looper, so this may be called from a background thread.
        if (mProgressBar != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        // Posted to the main looper like showProgress, so it runs after any earlier posted show.
        if (mProgressBar != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showErrorRes(int resourceMessage) {
        DialogHelper.showErrorRes(getActivity(), resourceMessage);
    }

    /**
     * Reflects only network events received while the fragment was shown.
     */
    public boolean isInternetConnected() {
        return internetConnected;
    }

    @Override
    public void showMessageRes(int resourceMessage) {
        DialogHelper.showMessageRes(getActivity(), resourceMessage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.info("## onAttach %s", getDebugTag());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("## onCreate %s", getDebugTag());
        // Create the ConfigPersistentComponent if needed
        componentId = savedInstanceState != null ? savedInstanceState.getLong(
                "KEY_FRAGMENT_ID") : idGenerator.getAndIncrement();
        // Same id advancement as in BaseDialogFragment: a restored id 3 with the generator at 0
        // sets it to 4. The two classes use separate generators and caches, so equal ids in both
        // do not collide.
        if (savedInstanceState != null) {
            long next = idGenerator.get();
            while (next <= componentId && !idGenerator.compareAndSet(next, componentId + 1)) {
                next = idGenerator.get();
            }
        }
        ConfigPersistentComponent configPersistentComponent;
        // On a miss a new parent component comes from the application component; on a hit the one
        // kept across the configuration change is reused.
        if (!componentCache.containsKey(componentId)) {
            Logger.info("Creating new ConfigPersistentComponent id=%d", componentId);
            configPersistentComponent = APAWlApp.get(getActivity()).getAppComponent().configPersistentComponent();
            componentCache.put(componentId, configPersistentComponent);
        } else {
            Logger.info("Reusing ConfigPersistentComponent id=%d", componentId);
            configPersistentComponent = componentCache.get(componentId);
        }

        // A new FragmentComponent on every onCreate, built from the cached parent with this
        // fragment passed in through FragmentModule.
        componentHolder = configPersistentComponent.fragmentComponent(new FragmentModule(this));
        disposables = new CompositeSubscriptions();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info("## onCreateView %s", getDebugTag());
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so subclasses see mProgressBar already set.
        onViewInflated();
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.info("## onDestroy %s", getDebugTag());
        // getActivity() must be non-null here. The cache entry survives only a configuration
        // change, where the saved id lets the next onCreate reuse it.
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
        Logger.info("## onDestroyView %s", getDebugTag());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info("## onDetach %s", getDebugTag());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            Logger.info("## onHide %s", getDebugTag());
            dispatchVisibilityEvent(VisibilityEvent.ONHIDE);
        } else {
            Logger.info("## onShow %s", getDebugTag());
            dispatchVisibilityEvent(VisibilityEvent.ONSHOW);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("## onPause %s", getDebugTag());
        // Whether pausing actually hides depends on the host and current-fragment rules in
        // dispatchVisibilityEvent.
        dispatchVisibilityEvent(VisibilityEvent.ONPAUSE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Tints every menu icon with R.color.toolbar_icon_tint each time the menu is prepared.
        toolbarTinter.tintMenuIcons(getActivity(), menu, R.color.toolbar_icon_tint);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("## onResume %s", getDebugTag());
        dispatchVisibilityEvent(VisibilityEvent.ONRESUME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("## onSaveInstanceState %s", getDebugTag());
        // Read back in onCreate to find the cached parent component.
        outState.putLong("KEY_FRAGMENT_ID", componentId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("## onStart %s", getDebugTag());

        // Runs on every start, so returning to this fragment sets the activity title again from
        // getTitle.
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("## onStop %s", getDebugTag());
        // Subscriptions collected since the last start are cleared on every stop, not only on
        // destroy.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info("## onViewCreated %s", getDebugTag());
        ButterKnife.bind(this, view);
        viewCreated = true;
    }

    /**
     * True between onShowFragment and the next onHideFragment.
     */
    public boolean isFragmentVisible() {
        return visible;
    }

    /**
     * Empty hook called from onCreateView after Butter Knife binding.
     */
    protected void onViewInflated() {

    }

}
