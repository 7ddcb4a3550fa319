/*
 * Stores three issues, each with a database row and a folder on disk, sets the deletion number to
 * 1 and marks issue "1001" as open. Opening the main screen must enqueue the unique periodic work.
 * Its clock can't be advanced, so the test enqueues a one-off run of the same worker and waits for
 * the result. The open issue and the issue stored last must remain, while the one in between loses
 * both its row and its folder.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.util.FileUtil;

import app.config.AppSettings;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The automatic deletion the main screen schedules: a run deletes the issues stored first beyond
 * the configured number, rows and files, but not the issue open in a reader.
 */
public class AutomaticDeletionTest extends ShellTestCase {

    @Test
    public void runDeletesTheOldestIssuesBeyondTheNumberButNotTheOpenOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(context);
        settings.setAutomaticDeletionEnabled(true);
        settings.setAutomaticDeletionNumber(1);
        settings.setCurrentlyOpenIssueId("1001");
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(context);
        FileUtil files = new FileUtil(context);
        // Stored in the order 1001, 2001, 1003. With a number of 1 only the last stored, 1003,
        // stays by count, and 1001 stays only because it is open, so 2001 alone is deleted.
        for (String id : Arrays.asList("1001", "2001", "1003")) {
            Issue issue = new Issue();
            issue.setId(id);
            // Room refuses queries on the main thread by default, so each insert runs on its own
            // executor and get() waits for it to finish.
            Executors.newSingleThreadExecutor().submit(() -> db.getIssueDao().insertOrUpdate(issue)).get();
            // A subfolder "1" makes the issue directory exist and hold content; mkdirs returns
            // false if it already exists, which fails the test.
            assertTrue(new File(files.getIssueDirectory(id), "1").mkdirs());
        }

        ShellTestSupport.openMainScreen();
        WorkManager workManager = WorkManager.getInstance(context);
        // The unique work name the main screen is expected to schedule under.
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("StartAutomaticDeletionWorker").get().get(0).getState());

        // Its first run (WorkManager's clock can't be moved on here).
        workManager.enqueue(new OneTimeWorkRequest.Builder(StartAutomaticDeletionWorker.class).build());

        List<Issue>[] left = new List[1];
        // The one-element array keeps the last list read inside the lambda so the assertions below
        // can use it.
        assertTrue(ShellTestSupport.await(() -> (left[0] = stored(db)).size() == 2));
        assertEquals("1001", left[0].get(0).getId());
        assertEquals("1003", left[0].get(1).getId());
        assertFalse(files.getIssueDirectory("2001").exists());
        assertTrue(files.getIssueDirectory("1003").exists());
    }

    private static List<Issue> stored(MpsRoomDb db) {
        try {
            // Same off-main-thread rule as the inserts. Any failure is rethrown unchecked so the
            // lambda passed to await can call this method.
            return Executors.newSingleThreadExecutor().submit(() -> db.getIssueDao().getAll()).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
