/*
 * Checks the dialog the app shows for update info and where its positive button leads. In one test
 * the info is fetched during a start from the splash screen, and in the other it is stored in the
 * database beforehand. In both, the button's ACTION_VIEW intent is caught from the main screen and
 * its data is compared.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update notice: the update info the start fetches from the backend shows a dialog whose button
 * opens the update address, or without one the app's store page. No update info shows nothing (see
 * the other tests).
 */
public class UpdateNoticeTest extends ShellTestCase {

    @Test
    public void startShowsTheBackendsNewerVersionWhoseButtonOpensItsAddress() throws Exception {
        // Starting from the splash screen makes the app fetch the update info, as on a normal
        // start.
        MainActivity main = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_MAIN));

        ((AlertDialog) ShellTestSupport.shownDialog("Version 6.8 of the app is available.")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Port 8089 is the one ShellTestCase starts the backend on.
        assertEquals("http://127.0.0.1:8089/web/update", ShellTestSupport.nextIntent(main, Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void updateWithoutAddressOpensTheStorePage() throws Exception {
        // Only text is set and no address, so the button falls back to the store page.
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.setInfoText("A new version is available.");
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        Executors.newSingleThreadExecutor().submit(() -> db.getClientUpdateInfoDao().insertOrUpdate(info)).get();
        MainActivity main = ShellTestSupport.openMainScreen();

        AlertDialog[] notice = new AlertDialog[1];
        // The result of await is not checked here; the assertion below fails if no dialog appeared
        // within its 30 seconds.
        ShellTestSupport.await(() -> (notice[0] = (AlertDialog) ShadowDialog.getLatestDialog()) != null);
        assertNotNull(notice[0]);
        notice[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent store = ShellTestSupport.nextIntent(main, Intent.ACTION_VIEW);
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }
}
