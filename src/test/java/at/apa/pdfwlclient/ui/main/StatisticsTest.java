/*
 * Checks what tracked events and consent changes send out. One test sets trackers on and off in
 * the settings, fires an issue-open event and a consent change, and reads what the local backend
 * recorded. The other stops the backend and checks that the statistic's WorkManager job is queued
 * again after one failed run. Both tests first mark the active network as validated, so that
 * network-bound work can start.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.config.AppSettings;
import app.tracking.StatisticEvent;
import app.tracking.StatisticParam;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import helpers.ParamBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Usage statistics: an event reaches the trackers the user agreed to (and the backend's issue
 * statistics and remote log), and a consent switch is posted to the backend; a statistic the
 * backend can't take is tried again later.
 */
public class StatisticsTest extends ShellTestCase {

    @Test
    public void openedIssueReachesOnlyTheAgreedTrackersAndConsentReachesTheBackend() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(context);
        // One tracker is switched off, while the analytics logging and the device log are switched
        // on.
        settings.setMappLoggingEnabled(false);
        settings.setMpsAnalyticsLoggingEnabled(true);
        settings.setDeviceLogActivated(true);
        // Without a validated network, WorkManager's network constraint keeps the statistic job
        // from running.
        validatedConnection(context);
        MainActivity activity = ShellTestSupport.openMainScreen();
        // The list is emptied after the screen opens, so the final emptiness check covers only
        // what is recorded from here on.
        w9.f_2.a().requests.clear();

        activity.analytics.trackEvent(StatisticEvent.IssueOpen, ParamBuilder.of(StatisticParam.issueId, "1001"));
        activity.analytics.logEvent("statistics_mapp_enabled", true);

        // Waits for all three together: exactly one statistic, exactly one consent, and a remote
        // log entry named IssueOpen.
        assertTrue(ShellTestSupport.await(() -> backend.stats.size() == 1 && backend.consents.size() == 1
                && backend.logs.stream().anyMatch(log -> "IssueOpen".equals(log.get("eventName")))));
        // The IssueOpen event reaches the backend with event type "open" and the issue id that was
        // passed in.
        assertEquals("open", backend.stats.get(0).get("eventType"));
        assertEquals("1001", backend.stats.get(0).get("issueId"));
        assertEquals("statistics_mapp_enabled", backend.consents.get(0).get("permission"));
        assertEquals(true, backend.consents.get(0).get("granted"));
        assertTrue(w9.f_2.a().requests.isEmpty());
    }

    @Test
    public void statisticTheBackendCannotTakeNowIsTriedAgainLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new AppSettings(context).setMpsAnalyticsLoggingEnabled(true);
        validatedConnection(context);
        MainActivity activity = ShellTestSupport.openMainScreen();
        // The backend is stopped after the main screen is open, so the statistic's upload finds no
        // backend.
        backend.stop();

        activity.analytics.trackEvent(StatisticEvent.IssueOpen, ParamBuilder.of(StatisticParam.issueId, "1001"));

        WorkManager workManager = WorkManager.getInstance(context);
        assertTrue(ShellTestSupport.await(() -> {
            try {
                // The tag is built from the same event type and issue id that the backend received
                // in the first test.
                WorkInfo work = workManager.getWorkInfosByTag(StatsEventWorker.buildTag("open", "1001")).get().get(0);
                // In WorkManager, a job that asked to be retried has one run counted and goes back
                // to ENQUEUED, while a failed or finished job does not.
                return work.getRunAttemptCount() == 1 && work.getState() == WorkInfo.State.ENQUEUED;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so any exception from get() is
                // wrapped.
                throw new IllegalStateException(e);
            }
        }));
    }

    /** The connection is a validated one, as WorkManager's network constraint asks. */
    private static void validatedConnection(Context context) {
        // Marks the capabilities of the active network as validated through the shadow.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}
