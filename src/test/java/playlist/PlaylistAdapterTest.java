/*
 * Checks how the playlist adapter moves its selection over a list that mixes section headers with
 * playable items. A Robolectric application supplies the Android context for the adapter, its date
 * formatter and a RecyclerView. A listener records each selection, and the test then compares that
 * record and each item's selected flag after a fixed series of moves.
 */
package playlist;

import android.app.Application;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppSettings;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.util.DateFormatter;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistAdapterTest {

    @Test
    public void selectionSkipsSectionHeadersAndTellsTheEndsOfThePlaylist() {
        Application app = RuntimeEnvironment.getApplication();
        PlaylistAdapter adapter = new PlaylistAdapter(app, new DateFormatter(app, new AppSettings(app), null));
        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        List<String> selections = new ArrayList<>();
        // The listener writes each selection as the item id plus " first" or " last" when flagged.
        // It returns Unit.INSTANCE because Java must give back Kotlin's Unit for a Unit-returning
        // function type.
        adapter.setOnItemSelectedListener((item, isFirst, isLast) -> {
            selections.add(item.getId() + (isFirst ? " first" : "") + (isLast ? " last" : ""));
            return Unit.INSTANCE;
        });
        // Item b starts out selected and is the last entry, so the moves begin at the end of the
        // list.
        PlaylistItem second = new PlaylistItem("b", "B", "text b", null, 0L, false);
        second.setSelectedItem(true);

        adapter.setItems(Arrays.asList(new PlaylistItem("Politik", true), new PlaylistItem("a", "A", "text a", null, 0L, false),
                new PlaylistItem("Sport", true), second), recyclerView);
        adapter.selectNext();
        adapter.selectPrevious();
        adapter.selectPrevious();
        adapter.selectItem("Sport");

        // setItems and the four moves together yield only these two entries, so the other calls
        // must change nothing.
        assertEquals(Arrays.asList("b last", "a first"), selections);
        assertEquals("a", adapter.getSelectedItem().getId());
        assertTrue(adapter.getSelectedItem().getSelectedItem());
        // The flag moves from b to a rather than being set on both.
        assertFalse(second.getSelectedItem());
    }
}
