package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    /** The scheduler for blocking I/O (network, files). */
    public static Scheduler io() {
        return Schedulers.io();
    }

    /** Work off the main thread, here network I/O as well. */
    public static Scheduler background() {
        return io();
    }
}
