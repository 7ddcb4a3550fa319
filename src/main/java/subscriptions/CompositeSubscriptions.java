package subscriptions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the subscriptions of a screen or presenter so they can be cleared together.
 */
public class CompositeSubscriptions {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A subscription that was never started (null) is skipped.
     */
    public void add(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void clear() {
        disposables.clear();
    }
}
