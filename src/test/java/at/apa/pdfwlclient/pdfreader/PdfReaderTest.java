/*
 * Checks that the PDF reader, started for issue "1001" without a licence for its PDF library,
 * shows the licence message in a dialog and finishes once that dialog's positive button is
 * pressed. The whole flow runs under Robolectric on the main looper.
 */
package at.apa.pdfwlclient.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The e-paper reader checks the PDF library's licence first; without one it says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {

    @Test
    public void readerWithoutLicenceShowsTheLicenceDialogAndCloses() {
        // A plain activity, set up only to serve as the Context that builds the reader's intent.
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class,
                PDFReaderActivity.Companion.newIntent(shelf, "1001", null, -1, false)).setup().get();

        // The latest dialog is cast to the AndroidX AlertDialog, so the reader must show that
        // kind; any other dialog type fails the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(reader.getString(R.string.pdf_viewer_no_licence),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted to the main looper, and idling it runs that work before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.isFinishing());
    }
}
