package at.apa.pdfwlclient.ui.main;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;

import backend.BackendServer;

import java.util.concurrent.Executors;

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

    @Before
    public void startBackendWithEmptyDatabase() throws Exception {
        backend = BackendServer.start(8089);
        // WorkManager keeps one instance per process, on the first test's application: each test
        // gets its own, as the application configures it.
        Application app = RuntimeEnvironment.getApplication();
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        Trackers.setInstance(null);
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        Executors.newSingleThreadExecutor().submit(db::clearAllTables).get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
