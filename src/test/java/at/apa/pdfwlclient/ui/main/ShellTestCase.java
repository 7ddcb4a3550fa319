package at.apa.pdfwlclient.ui.main;

import androidx.work.impl.WorkManagerImpl;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;

import backend.BackendServer;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A test of the main screen's jobs: the backend stand-in runs on this machine, and the app's
 * database (one per process, so shared by the tests) starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestCase {

    private BackendServer backend;

    @Before
    public void startBackendWithEmptyDatabase() throws Exception {
        backend = BackendServer.start(8089);
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        Executors.newSingleThreadExecutor().submit(db::clearAllTables).get();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // WorkManager as it was before startWorkManager (if the test called it).
        WorkManagerImpl.setDelegate(null);
    }
}
