package at.apa.pdfwlclient.ui;

import helper.ViewUtil;

import repository.BookmarkRepository;
import repository.ProfileRepository;

/**
 * Static helpers that assign BaseFragment fields directly, with no null check. They must run
 * before onShowFragment or onPrepareOptionsMenu, which read these fields unchecked.
 */
public final class BaseFragmentInjector {

    /**
     * Injects the members of the given BaseFragment.
     *
     * @param instance to inject members on.
     * @param value    the {@link ProfileRepository} value to be injected.
     */
    public static void injectMaintenanceMonitor(BaseFragment instance, ProfileRepository value) {
        instance.maintenanceMonitor = value;
    }

    /**
     * Injects the members of the given BaseFragment.
     *
     * @param instance to inject members on.
     * @param value    the {@link ViewUtil} value to be injected.
     */
    public static void injectToolbarTinter(BaseFragment instance, ViewUtil value) {
        instance.toolbarTinter = value;
    }

    /**
     * Injects the members of the given BaseFragment.
     *
     * @param instance to inject members on.
     * @param value    the {@link BookmarkRepository} value to be injected.
     */
    public static void injectNetworkMonitor(BaseFragment instance, BookmarkRepository value) {
        instance.networkMonitor = value;
    }

}
