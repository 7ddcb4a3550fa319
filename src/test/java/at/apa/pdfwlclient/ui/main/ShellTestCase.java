package at.apa.pdfwlclient.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;

import backend.BackendServer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A test of the main screen's jobs: the backend stand-in runs on this machine, the app's
 * database (one per process, so shared by the tests) starts empty, and WorkManager is the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestCase {

    protected BackendServer backend;

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackendWithEmptyDatabase() throws Exception {
        backend = BackendServer.start(8089);
        // WorkManager keeps one instance per process, on the first test's application: each test
        // gets its own, as the application configures it.
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ScreensOfThisTest());
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        Trackers.setInstance(null);
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // The app asked for the backend when it started, before the backend was up: the network
        // comes again, and the app asks again.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(connectivity.getActiveNetwork()));
        AtomicBoolean serverAvailable = new AtomicBoolean();
        Disposable network = APAWlApp.get(app).getAppComponent().networkBus().observeNetwork()
                .subscribe(state -> serverAvailable.set(state.isSecondaryAvailable()));
        ShellTestSupport.await(serverAvailable::get);
        network.dispose();
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        Executors.newSingleThreadExecutor().submit(db::clearAllTables).get();
    }

    /**
     * Ends the screens this test opened, as the system does when their task is gone: their
     * presenters drop the answers still on their way, and their windows draw no more, so nothing of
     * this test runs in the next one's set-up.
     */
    @After
    public void endScreensAndStopBackend() {
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        shadowOf(Looper.getMainLooper()).runPaused(() -> {
            for (Activity screen : screens) {
                Lifecycle.State state = ((LifecycleOwner) screen).getLifecycle().getCurrentState();
                if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                    instrumentation.callActivityOnPause(screen);
                }
                if (state.isAtLeast(Lifecycle.State.STARTED)) {
                    instrumentation.callActivityOnStop(screen);
                }
                if (!screen.isDestroyed()) {
                    instrumentation.callActivityOnDestroy(screen);
                }
                View window = screen.getWindow().getDecorView();
                if (window.isAttachedToWindow()) {
                    screen.getWindowManager().removeViewImmediate(window);
                }
            }
        });
        backend.stop();
    }

    /** Keeps each screen the test opens. */
    private final class ScreensOfThisTest implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            screens.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
