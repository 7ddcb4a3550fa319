/*
 * Drives the main screen under Robolectric against the local backend, clicking covers in the
 * multishelf's city row and checking which screen starts next, with which extras, and what the
 * database, files and settings hold afterwards. Each test first builds its own state: logging in,
 * writing issues or bookmarks into the Room database, changing AppSettings, or using the
 * subscription from a second device over HTTP. The helpers cityIssue and dialogSaying poll through
 * ShellTestSupport.await until the wanted view or dialog shows, rather than assuming it is already
 * there.
 */
package app.dradavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.ui.onboarding.AboCodeTest;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppConfig;
import app.config.AppSettings;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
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

        // nextScreen returns the Intent the main activity started, and the reader must get the
        // issue id as BUNDLE_ISSUE_ID.
        Intent reader = ShellTestSupport.nextScreen(activity);
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("BUNDLE_ISSUE_ID"));
        // A directory 1001/1001-s2 under the issues directory shows that the download was written
        // into the app's files.
        assertTrue(new File(new FileUtil(activity).getIssuesDir(), "1001/1001-s2").isDirectory());
    }

    @Test
    public void issueOnTheDeviceOpensFromTheDatabaseInTheReaderTheUserPrefers() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        // The first click downloads 1001 and opens the PDF reader, so the issue is already on the
        // device for the second click.
        cityIssue(activity, 2).performClick();
        assertEquals(PDFReaderActivity.class.getName(), ShellTestSupport.nextScreen(activity).getComponent().getClassName());
        AppSettings settings = new AppSettings(activity);
        // Switching the preferred viewer to HTML after the download means the second open must
        // follow the new setting, not the reader used the first time.
        settings.setPreferredViewerType(settings.PREFERRED_VIEWER_TYPE_HTML_KEY);

        cityIssue(activity, 2).performClick();

        Intent reader = ShellTestSupport.nextScreen(activity);
        assertEquals(ArticleReaderActivity.class.getName(), reader.getComponent().getClassName());
        // BUNDLE_OPENFROMDATABASE tells the reader to open the stored issue instead of fetching it
        // again.
        assertTrue(reader.getBooleanExtra("BUNDLE_OPENFROMDATABASE", false));
    }

    @Test
    public void issueUnderTheDownloadLimitChosenInTheSettingsOpensWithoutAWarning() throws Exception {
        // The settings screen keeps the limit in megabytes.
        new AppSettings(RuntimeEnvironment.getApplication()).setDownloadSize(20);
        MainActivity activity = ShellTestSupport.openMainScreen();

        // With a 20 MB limit the free issue 1001 falls under it, so the reader must start at once
        // with no size dialog in between.
        cityIssue(activity, 2).performClick();

        assertEquals("1001", ShellTestSupport.nextScreen(activity).getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Test
    public void issueOutsideTheSubscriptionGoesToTheLoginAndOpensAfterIt() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        // Position 1 is 1003, the weekend bundle, which the user cannot read without logging in.
        cityIssue(activity, 1).performClick();

        Intent login = ShellTestSupport.nextScreen(activity);
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());
        // The auth screen is told which issue was clicked, so that issue can be opened once access
        // is granted.
        assertEquals("1003", login.getStringExtra("clickedIssueId"));
        // The refusal reaches the auth page as the aboResultCode=NOT_LOGGED_IN parameter inside
        // its htmlFile.
        assertTrue(login.getStringExtra("htmlFile").contains("aboResultCode=NOT_LOGGED_IN"));

        ShellTestSupport.logIn("reader@example.org", "reader-pass");
        // After logging in against the backend, the main activity is given result code 3080 with
        // the issue id, after which it must open 1003.
        shadowOf(activity).receiveResult(login, 3080, new Intent().putExtra("BUNDLE_ISSUE_ID", "1003"));

        assertEquals("1003", ShellTestSupport.nextScreen(activity).getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Test
    public void issueOutsideTheSubscriptionOpensAfterAVoucherRedeemedOnTheAuthPage() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        cityIssue(activity, 1).performClick();
        Intent login = ShellTestSupport.nextScreen(activity);
        // Builds the auth activity from the very Intent the main screen started, so it carries
        // clickedIssueId 1003.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, login).setup().get();

        // AboCodeTest.redeemOnThePage enters the voucher code on the auth page that was just
        // built.
        AboCodeTest.redeemOnThePage(auth, "WELCOME28");

        // A redeemed voucher finishes the auth activity with result code 3085, unlike the 3080
        // used after a login.
        assertEquals(3085, shadowOf(auth).getResultCode());
        // The auth activity's own result Intent is passed back to the main activity, which must
        // then open 1003.
        shadowOf(activity).receiveResult(login, 3085, shadowOf(auth).getResultIntent());
        assertEquals("1003", ShellTestSupport.nextScreen(activity).getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Test
    public void issueOutsideTheSubscriptionOffersItsPurchaseWhereTheBackendSellsInTheApp() throws Exception {
        // Enters through the splash screen with a plain MAIN intent instead of openMainScreen.
        MainActivity activity = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_MAIN));

        cityIssue(activity, 1).performClick();

        Intent shop = ShellTestSupport.nextScreen(activity);
        // Here the refused issue leads to JalsaNoActivity's product list instead of the login
        // page.
        assertEquals(JalsaNoActivity.class.getName(), shop.getComponent().getClassName());
        // The shop activity is built from the started Intent; its list fills later, so the item
        // count is polled.
        RecyclerView products = Robolectric.buildActivity(JalsaNoActivity.class, shop).setup().get().findViewById(R.id.payment_products_list);
        // The subscriptions and the issue itself.
        assertTrue(ShellTestSupport.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3));
    }

    @Test
    public void subscriptionUsedOnTooManyDevicesAsksToCheckAgainOrLogOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Logs in as the city subscriber; the returned access token is used again from a second
        // device below.
        String token = ShellTestSupport.logIn("city@example.org", "city-pass");
        // readOnAnotherDevice makes blocking HTTP calls, so it runs on its own thread, and get()
        // waits for it, rethrowing any failure, before the screen opens.
        Executors.newSingleThreadExecutor().submit(() -> readOnAnotherDevice(token)).get();
        MainActivity activity = ShellTestSupport.openMainScreen();

        cityIssue(activity, 1).performClick();

        AlertDialog dialog = dialogSaying(R.string.error_subscriptionusedontoomanydevices);
        // A dialog shows only on an activity's window.
        Context owner = dialog.getContext();
        // Unwraps the dialog's context layer by layer until reaching an Activity, because the
        // dialog holds its activity inside wrapper contexts.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(activity, owner);
        // The negative button logs out, after which the stored access token must be empty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before the token is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(new AppSettings(context).getOauth2AccessToken()));
    }

    @Test
    public void expiredSessionIsEndedAndTheIssueAskedForAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShellTestSupport.logIn("reader@example.org", "reader-pass");
        AppSettings settings = new AppSettings(context);
        // An abo number stored here must be wiped by the forced logout.
        settings.setSettingsAboNumber("470011");
        MainActivity activity = ShellTestSupport.openMainScreen();
        // The cover is fetched while the session is still valid; only afterwards is it broken.
        View issue = cityIssue(activity, 1);
        // An expiry of 1 ms after the epoch marks the token as long expired, and with the refresh
        // token set to "revoked" the session cannot be renewed, so clicking must end it.
        settings.setOauth2AccessTokenExpirationDateInMillis(1);
        settings.setOauth2RefreshToken("revoked");

        issue.performClick();

        Intent next = ShellTestSupport.nextScreen(activity);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // The auth page opens with the automatic-logout message, URI-encoded, at the end of its
        // htmlFile.
        assertTrue(next.getStringExtra("htmlFile").endsWith(Uri.encode(context.getString(R.string.message_automatic_oauth2_logout))));
        assertTrue(TextUtils.isEmpty(settings.getOauth2AccessToken()));
        assertEquals("", settings.getSettingsAboNumber());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The drawer's login item shows again once the app treats the user as logged out.
        assertTrue(ShellTestSupport.await(() -> drawer.getMenu().findItem(R.id.nav_login) != null));
    }

    @Test
    public void olderVersionOnTheDeviceIsKeptOrReplacedAsTheUserChooses() throws Exception {
        ShellTestSupport.logIn("reader@example.org", "reader-pass");
        // Stores 1002 as a readable, fully downloaded PDF issue, the older version that 1003
        // replaces.
        Issue old = new Issue();
        old.setId("1002");
        old.setReadable(true);
        old.setFullyDownloaded(true);
        old.setContentType("PDF");
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The insert runs on a worker thread, and get() blocks until it is stored, so the shelf
        // sees 1002 on the device.
        Executors.newSingleThreadExecutor().submit(() -> db.getIssueDao().insertOrUpdate(old)).get();
        ShellTestSupport.onWifi();
        MainActivity activity = ShellTestSupport.openMainScreen();

        cityIssue(activity, 1).performClick();
        // The negative answer keeps the version already on the device, so 1002 opens.
        dialogSaying(R.string.update_issue_dialog_text).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals("1002", ShellTestSupport.nextScreen(activity).getStringExtra("BUNDLE_ISSUE_ID"));

        cityIssue(activity, 1).performClick();
        // The positive answer fetches the new version 1003, which opens, and the old 1002 must
        // then disappear from the database.
        dialogSaying(R.string.update_issue_dialog_text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("1003", ShellTestSupport.nextScreen(activity).getStringExtra("BUNDLE_ISSUE_ID"));
        assertTrue(ShellTestSupport.await(() -> !db.getIssueDao().exists("1002")));
    }

    @Test
    public void bookmarkOfAReplacedIssueMovesToTheNewVersionThatKeepsItsArticle() throws Exception {
        ShellTestSupport.logIn("reader@example.org", "reader-pass");
        // 1003 replaces 1002; the bookmarked article has the same id in both.
        Bookmark bookmark = new Bookmark("100302", "Library extends its hours", "The library now opens on Sundays.",
                "1002", null, null, null, null, null, null, null, null, 0, 0, 0);
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The bookmark is written on a worker thread and awaited before the screen opens.
        Executors.newSingleThreadExecutor().submit(() -> db.getBookmarkDao().insert(bookmark)).get();
        MainActivity activity = ShellTestSupport.openMainScreen();

        ((MainBaseFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF))
                .openIssueWithParameters("1002", null, null, -1);

        // Asking for 1002 opens its replacement 1003.
        assertEquals("1003", ShellTestSupport.nextScreen(activity).getStringExtra("BUNDLE_ISSUE_ID"));
        assertEquals(1, db.getBookmarkDao().getAll().size());
        // The bookmark is moved, not copied: one bookmark in all, now filed under 1003.
        assertEquals(1, db.getBookmarkDao().getAllFromIssue("1003").size());
    }

    @Test
    public void issueNoLongerOnTheServerIsReportedNotAvailableWithoutACrash() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        MainBaseFragment tab = (MainBaseFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF);
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // Replaces the thread's uncaught-exception handler so any crash while the issue opens is
        // recorded instead of thrown, and the old handler is restored afterwards.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);

        // 9999 is an id the backend does not offer.
        tab.openIssueWithParameters("9999", null, null, -1);

        dialogSaying(R.string.error_issuenotavailable);
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        // A recorded throwable would mean the missing issue crashed the app even though the dialog
        // showed.
        assertNull(crash[0]);
    }

    /** The dialog showing the given text, once it shows. */
    private static AlertDialog dialogSaying(int textId) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(textId);
        // Matches the latest dialog only while it is showing and its message view,
        // android.R.id.message, holds the resource text.
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The shelf's city row's issue at the given position, once it shows. */
    private static View cityIssue(MainActivity activity, int position) throws InterruptedException {
        // The shelf is a RecyclerView of rows, and row 1 is the city row, itself a RecyclerView of
        // covers.
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF)
                .requireView().findViewById(R.id.recyclerview);
        // A one-element array lets the polling lambda hand the found view out, since a lambda may
        // only capture effectively final locals.
        View[] cover = new View[1];
        assertTrue(ShellTestSupport.await(() -> {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
            // Either holder is null until it is laid out, so the lambda returns false until both
            // exist.
            RecyclerView.ViewHolder issue = row == null ? null : ((RecyclerView) row.itemView).findViewHolderForAdapterPosition(position);
            return (cover[0] = issue == null ? null : issue.itemView) != null;
        }));
        return cover[0];
    }

    /**
     * Reads an issue with the subscriber's token on another device, which takes one of the
     * subscription's devices.
     */
    private static Void readOnAnotherDevice(String token) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String backend = new AppConfig(RuntimeEnvironment.getApplication()).getBackendUrl();
        // Registers a fresh device with the backend, which answers with that device's authToken in
        // JSON.
        String device = JsonParser.parseString(http.newCall(new Request.Builder().url(backend + "api/devices")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"deviceType\":\"AndroidNormal\"}")).build())
                .execute().body().string()).getAsJsonObject().get("authToken").getAsString();
        // Requests 1003's details with the new device's token and the subscriber's bearer token,
        // which uses up one of the subscription's devices; the response is closed unread.
        http.newCall(new Request.Builder().url(backend + "api/issues/1003/details").header("X-Auth-Token", device)
                .header("Authorization", "Bearer " + token).build()).execute().close();
        // Returning null lets the method serve as a Callable<Void> for submit.
        return null;
    }
}
