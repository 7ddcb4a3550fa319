package at.apa.pdfwlclient.ui;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import subscriptions.CompositeSubscriptions;

/**
 * Holds the view weakly, so a presenter that outlives its view does not keep it reachable.
 */
public class BasePresenter<T extends MvpView> {

    protected CompositeSubscriptions disposables;

    /**
     * The same container as disposables, under the name most presenters use.
     */
    protected CompositeSubscriptions compositeDisposable;

    private WeakReference<T> viewRef;

    /**
     * Set or attach the view to this presenter
     */
    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
        // Each attach replaces disposables without clearing the previous container. Its
        // subscriptions are cleared only if detachView ran first.
        disposables = new CompositeSubscriptions();
        compositeDisposable = disposables;
    }

    /**
     * Detaches the view from this presenter and clears its subscriptions.
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        disposeSubscriptions();
    }

    protected void disposeSubscriptions() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Checks if a view is attached to this presenter. You should always call this method before
     * calling <code>getView()</code> to get the view instance.
     */
    public boolean isViewAttached() {
        // False after detachView, and also once the weakly held view has been garbage-collected
        // without detaching.
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Get the attached view, or null if no view is attached. You should always call
     * <code>isViewAttached()</code> before calling this method to prevent nullpointers.
     */
    public @Nullable
    T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Checks if a view is attached to this presenter and throws an exception if not.
     *
     * @throws BasePresenter.MvpViewNotAttachedException if no view is attached yet
     */
    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before requesting data to the Presenter");
        }
    }
}
