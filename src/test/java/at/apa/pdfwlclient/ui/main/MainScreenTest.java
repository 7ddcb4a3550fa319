/*
 * Checks the main screen's multi-shelf tab: the rows of issue covers, the readable marker on
 * issues stored in the local Room database, and the sub-edition picker that a bundle cover opens.
 * Covers sit two lists deep: the outer RecyclerView holds one row per adapter position, and each
 * row's itemView is itself a RecyclerView of covers. The helpers walk these two lists and return
 * null or -1 until the holders are laid out. Every check polls through ShellTestSupport.await,
 * because the lists fill asynchronously.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen against the backend stand-in: the shelf tab with its rows of issues (those on the
 * device marked readable), and the sub-edition picker a bundle opens.
 */
public class MainScreenTest extends ShellTestCase {

    @Test
    public void shelfShowsTheIssuesOfEveryRow() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF)
                .requireView().findViewById(R.id.recyclerview);
        // Waits for the row count and the first cover together; checking the count alone could
        // pass before any cover is bound.
        assertTrue(ShellTestSupport.await(() -> rows.getAdapter().getItemCount() == 4 && cover(rows, 0, 0) != null));
        assertEquals("Weekend Bundle", name(cover(rows, 0, 0)));
        // The city row holds the city edition's issues, the weekend bundle included.
        assertTrue(ShellTestSupport.await(() -> cover(rows, 1, 1) != null));
        assertEquals("City Edition", name(cover(rows, 1, 1)));
    }

    @Test
    public void issueOnTheDeviceShowsAsReadable() throws Exception {
        Issue downloaded = new Issue();
        downloaded.setId("1001");
        downloaded.setFullyDownloaded(true);
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The insert runs on another thread because Room by default rejects queries on the main
        // thread; get() blocks until the row is stored, before the shelf loads.
        Executors.newSingleThreadExecutor().submit(() -> db.getIssueDao().insertOrUpdate(downloaded)).get();
        MainActivity activity = ShellTestSupport.openMainScreen();
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF)
                .requireView().findViewById(R.id.recyclerview);

        // The city row: the weekend bundle, 1003, then 1001.
        assertTrue(ShellTestSupport.await(() -> cover(rows, 1, 2) != null));
        // Position 2 of row 1 is issue 1001, which was stored fully downloaded, so its status icon
        // shows; 1003 at position 1 was not stored and keeps its icon invisible.
        assertEquals(View.VISIBLE, cover(rows, 1, 2).findViewById(R.id.imageview_status).getVisibility());
        assertEquals(View.INVISIBLE, cover(rows, 1, 1).findViewById(R.id.imageview_status).getVisibility());
    }

    @Test
    public void bundleOpensTheSubEditionPicker() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF)
                .requireView().findViewById(R.id.recyclerview);
        assertTrue(ShellTestSupport.await(() -> cover(rows, 0, 0) != null));

        // The click goes to the cover's itemView, as a user's tap on the cover would.
        cover(rows, 0, 0).performClick();

        // The bundle holds the city and the county edition.
        assertTrue(ShellTestSupport.await(() -> subEditions(activity) == 2));
    }

    /** The number of sub-editions the picker lists, or -1 while it lists none. */
    private static int subEditions(MainActivity activity) {
        // The picker is found by its fragment tag; it is null until the dialog has been added.
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("ShelfSubmutationsDialog_FLAG");
        // getView() is checked before requireView(), which would throw while the picker's view is
        // not yet created.
        RecyclerView list = picker == null || picker.getView() == null ? null : picker.requireView().findViewById(R.id.submutations_list);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * row is the outer adapter position and position is the index inside that row, so cover(rows,
     * 1, 2) is the third cover of the second row. Returns null while either holder is not laid
     * out.
     */
    static View cover(RecyclerView rows, int row, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        if (holder == null) {
            return null;
        }
        // The cast relies on each row's itemView being a RecyclerView of covers.
        RecyclerView.ViewHolder cover = ((RecyclerView) holder.itemView).findViewHolderForAdapterPosition(position);
        return cover == null ? null : cover.itemView;
    }

    static String name(View cover) {
        // Pass only views returned by cover(): a view without textview_issuename would throw here.
        return ((TextView) cover.findViewById(R.id.textview_issuename)).getText().toString();
    }
}
