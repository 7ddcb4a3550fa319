package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/**
 * The news ticker tab: a tab per channel of the stand-in's channel list, each listing its RSS
 * items; a free item opens in the in-app web view, a paid one asks for a login first.
 */
public class NewsTickerTest extends ShellTestCase {

    @Test
    public void tickerListsTheChannelItemsAndOpensAFreeOne() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        RecyclerView[] list = {openTicker(activity)};

        TabLayout tabs = activity.findViewById(R.id.tabLayout_newsTicker);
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

    @Test
    public void paidItemAsksALoggedOutReaderToLogInFirst() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        RecyclerView list = openTicker(activity);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(JalsaNoActivity.class.getName(), ShellTestSupport.nextScreen(activity).getComponent().getClassName());
    }

    /** Opens the ticker tab and returns the item list of its first channel, once it lists items. */
    private static RecyclerView openTicker(MainActivity activity) throws InterruptedException {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_newsticker);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(ShellTestSupport.await(() -> {
            ViewPager2 pager = activity.findViewById(R.id.newsticker_viewpager);
            list[0] = pager == null ? null : pager.findViewById(R.id.recyclerview);
            return list[0] != null && list[0].getChildCount() > 0;
        }));
        return list[0];
    }
}
