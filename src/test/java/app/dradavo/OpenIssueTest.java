package app.dradavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppConfig;
import app.config.AppSettings;

import com.google.gson.JsonParser;

import java.io.File;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening an issue from the shelf: the details from the backend, the download into the app's
 * files, then the reader; or, where the backend refuses, what the user is shown instead.
 */
public class OpenIssueTest extends ShellTestCase {

    @Test
    public void freeIssueDownloadsAndOpensInTheReader() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        // The city row: the weekend bundle, 1003, then the free issue 1001.
        cityIssue(activity, 2).performClick();

        Intent reader = ShellTestSupport.nextScreen(activity);
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("BUNDLE_ISSUE_ID"));
        assertTrue(new File(new FileUtil(activity).getIssuesDir(), "1001/1001-s2").isDirectory());
    }

    @Test
    public void issueOutsideTheSubscriptionGoesToTheSubscriptionScreen() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        cityIssue(activity, 1).performClick();

        Intent next = ShellTestSupport.nextScreen(activity);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("clickedIssueId"));
        assertTrue(next.getStringExtra("htmlFile").contains("aboResultCode=NOT_LOGGED_IN"));
    }

    @Test
    public void subscriptionUsedOnTooManyDevicesAsksToCheckAgainOrLogOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = Executors.newSingleThreadExecutor().submit(OpenIssueTest::useCitySubscriptionOnAnotherDevice).get();
        AppSettings settings = new AppSettings(context);
        settings.setOauth2AccessToken(token);
        settings.setOauth2AccessTokenExpirationDateInMillis(System.currentTimeMillis() + 3600000);
        MainActivity activity = ShellTestSupport.openMainScreen();

        cityIssue(activity, 1).performClick();

        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.error_subscriptionusedontoomanydevices),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(settings.getOauth2AccessToken()));
    }

    @Test
    public void issueNoLongerOnTheServerIsReportedNotAvailableWithoutACrash() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        MainBaseFragment tab = (MainBaseFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF);
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);

        tab.openIssueWithParameters("9999", null, null, -1);

        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_issuenotavailable),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
    }

    /** The shelf's city row's issue at the given position, once it shows. */
    private static View cityIssue(MainActivity activity, int position) throws InterruptedException {
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF)
                .requireView().findViewById(R.id.recyclerview);
        View[] cover = new View[1];
        assertTrue(ShellTestSupport.await(() -> {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
            RecyclerView.ViewHolder issue = row == null ? null : ((RecyclerView) row.itemView).findViewHolderForAdapterPosition(position);
            return (cover[0] = issue == null ? null : issue.itemView) != null;
        }));
        return cover[0];
    }

    /**
     * Logs the city subscriber in and reads an issue on another device, which takes the
     * subscription's one device; returns the access token.
     */
    private static String useCitySubscriptionOnAnotherDevice() throws Exception {
        OkHttpClient http = new OkHttpClient();
        String backend = new AppConfig(RuntimeEnvironment.getApplication()).getBackendUrl();
        String token = JsonParser.parseString(http.newCall(new Request.Builder().url(backend + "oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "city@example.org")
                        .add("password", "city-pass").build()).build()).execute().body().string())
                .getAsJsonObject().get("access_token").getAsString();
        String device = JsonParser.parseString(http.newCall(new Request.Builder().url(backend + "api/devices")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"deviceType\":\"AndroidNormal\"}")).build())
                .execute().body().string()).getAsJsonObject().get("authToken").getAsString();
        http.newCall(new Request.Builder().url(backend + "api/issues/1003/details").header("X-Auth-Token", device)
                .header("Authorization", "Bearer " + token).build()).execute().close();
        return token;
    }
}
