/*
 * Opens the main screen, chooses the drawer's archive item and builds the grid shelf from the
 * started intent. It then waits for the covers; the first must be named "Weekend Bundle", read
 * with the same helper the main-screen test uses.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's archive opens the grid shelf with the archive row's issues. */
public class GridShelfTest extends ShellTestCase {

    @Test
    public void archiveOpensTheGridOfTheArchiveRow() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_archive);

        Intent grid = ShellTestSupport.nextScreen(main);
        assertEquals(GridShelfActivity.class.getName(), grid.getComponent().getClassName());
        GridShelfActivity activity = Robolectric.buildActivity(GridShelfActivity.class, grid).setup().get();
        RecyclerView covers = activity.findViewById(R.id.recyclerview);
        // Covers load asynchronously, so the test waits for the first child view.
        assertTrue(ShellTestSupport.await(() -> covers.getChildCount() > 0));
        assertEquals("Weekend Bundle", MainScreenTest.name(covers.getChildAt(0)));
    }
}
