package helpers;

import io.reactivex.disposables.Disposable;

public final class DisposableHelper {

    private DisposableHelper() {
    }

    /** Disposes d unless it is null or already disposed. */
    public static void dispose(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }
}
