/*
 * Both tests reach RegionsActivity through openRegions, pick the row at index 3 and press next.
 * They then tell success from refusal by whether the screen finishes and by what Room holds. The
 * selected region is read on a separate single-thread executor joined with get(), so the query
 * runs off the test thread and its result is ready before the assertion.
 */
package at.apa.pdfwlclient.ui.regions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppSettings;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The drawer's regions: the backend's groups with the default preselected; "next" changes the
 * region, which is stored only once the backend accepted it.
 */
public class RegionsTest extends ShellTestCase {

    @Test
    public void chosenRegionIsSentAndStored() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        RegionsActivity regions = openRegions(main);
        RecyclerView list = regions.findViewById(R.id.region_recyclerview);
        // Index 1 holds the preselected default, City in openRegions' order.
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.text_region)).isChecked());

        // Index 3 is County, whose shortcut KE the database must hold once the change is stored.
        list.getChildAt(3).findViewById(R.id.text_region).performClick();
        regions.findViewById(R.id.region_next).performClick();

        // Waiting for the screen to finish covers the asynchronous request; it closes only after a
        // successful change.
        assertTrue(ShellTestSupport.await(regions::isFinishing));
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(main);
        assertEquals("KE", Executors.newSingleThreadExecutor().submit(() -> db.getRegionDao().getSelectedRegion()).get().getShortCut());
    }

    @Test
    public void refusedChangeKeepsTheListAndTheRegion() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        RegionsActivity regions = openRegions(main);
        RecyclerView list = regions.findViewById(R.id.region_recyclerview);
        // The backend no longer knows the device.
        new AppSettings(main).setBackendAuthToken("unknown");

        list.getChildAt(3).findViewById(R.id.text_region).performClick();
        regions.findViewById(R.id.region_next).performClick();

        // After the refused request the list is shown again; waiting for that marks the failure as
        // handled, and the screen must stay open.
        assertTrue(ShellTestSupport.await(() -> list.getVisibility() == View.VISIBLE));
        assertFalse(regions.isFinishing());
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(main);
        // No region is stored at all, so the refused change wrote nothing.
        assertNull(Executors.newSingleThreadExecutor().submit(() -> db.getRegionDao().getSelectedRegion()).get());
    }

    /** The drawer's regions once the list shows: Town, City (the default, checked), Countryside, County. */
    private static RegionsActivity openRegions(MainActivity main) throws InterruptedException {
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_regions);
        Intent intent = ShellTestSupport.nextScreen(main);
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class, intent).setup().get();
        RecyclerView list = regions.findViewById(R.id.region_recyclerview);
        // The test awaits both the four rows and a visible list, so rows are clicked only on a
        // complete, shown list.
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 4 && list.getVisibility() == View.VISIBLE));
        return regions;
    }
}
