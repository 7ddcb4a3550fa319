package uithread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler of the UI thread.
 */
public final class MainSchedulerProvider {

    private MainSchedulerProvider() {
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
