package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/**
 * The news ticker tab: a tab per channel of the stand-in's channel list, each listing its RSS
 * items; a free item opens in the in-app web view.
 */
public class NewsTickerTest extends ShellTestCase {

    @Test
    public void tickerListsTheChannelItemsAndOpensAFreeOne() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_newsticker);

        TabLayout tabs = activity.findViewById(R.id.tabLayout_newsTicker);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(ShellTestSupport.await(() -> (list[0] = items(activity)) != null && list[0].getChildCount() > 0));
        assertEquals(2, tabs.getTabCount());
        assertEquals("City Edition", tabs.getTabAt(0).getText().toString());
        // The newest city issue comes first; issue 1001 (the last three items) is free to read.
        assertEquals(9, list[0].getAdapter().getItemCount());
        list[0].scrollToPosition(8);
        assertTrue(ShellTestSupport.await(() -> list[0].findViewHolderForAdapterPosition(8) != null));
        list[0].findViewHolderForAdapterPosition(8).itemView.performClick();

        Intent next = ShellTestSupport.nextScreen(activity);
        assertEquals(InAppWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/share/1001?n=100103", next.getStringExtra("WEBVIEWURL"));
    }

    /** The item list of the ticker's current page, or null while there is none. */
    static RecyclerView items(MainActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.newsticker_viewpager);
        return pager == null ? null : pager.findViewById(R.id.recyclerview);
    }
}
