package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import repository.BookmarkRepository;

/**
 * The news ticker tab: a tab per channel of the stand-in's channel list, each listing its RSS
 * items; a free item opens in the in-app web view, a paid one asks for a login first and opens for a
 * subscriber whose subscription covers it (the backend names the types it covers). Offline, a
 * notice stands in for the channels until the connection is back.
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

        // The channel strip belongs to the screen, not the tab: it goes with the tab.
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_multishelf);
        assertTrue(ShellTestSupport.await(() -> tabs.getVisibility() == View.GONE));
    }

    @Test
    public void paidItemAsksALoggedOutReaderToLogInFirst() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        RecyclerView list = openTicker(activity);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(JalsaNoActivity.class.getName(), ShellTestSupport.nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void paidItemOpensForASubscriberOfItsEditionAndIsRefusedForAnother() throws Exception {
        ShellTestSupport.logIn("city@example.org", "city-pass");
        MainActivity activity = ShellTestSupport.openMainScreen();

        openTicker(activity).findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(InAppWebViewActivity.class.getName(), ShellTestSupport.nextScreen(activity).getComponent().getClassName());

        ((TabLayout) activity.findViewById(R.id.tabLayout_newsTicker)).getTabAt(1).select();
        RecyclerView[] county = new RecyclerView[1];
        assertTrue(ShellTestSupport.await(() -> {
            RecyclerView.ViewHolder page = ((RecyclerView) ((ViewPager2) activity.findViewById(R.id.newsticker_viewpager)).getChildAt(0))
                    .findViewHolderForAdapterPosition(1);
            county[0] = page == null ? null : page.itemView.findViewById(R.id.recyclerview);
            return county[0] != null && county[0].getChildCount() > 0;
        }));
        county[0].findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent refused = ShellTestSupport.nextScreen(activity);
        assertEquals(JalsaNoActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals("DENY", refused.getStringExtra("BUNDLE_ABO_RESULTCODE"));
    }

    @Test
    public void offlineTickerShowsTheNoticeAndLoadsOnceOnline() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        BookmarkRepository network = APAWlApp.get(activity).getAppComponent().networkBus();
        boolean[] known = {false};
        network.observeNetwork().subscribe(state -> known[0] = true);
        assertTrue(ShellTestSupport.await(() -> known[0]));
        network.publishNetworkState(false, false);

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_newsticker);
        View[] tab = new View[1];
        assertTrue(ShellTestSupport.await(() -> {
            Fragment ticker = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_NEWSTICKER);
            tab[0] = ticker == null ? null : ticker.getView();
            return tab[0] != null && tab[0].findViewById(R.id.noconnection).getVisibility() == View.VISIBLE;
        }));
        assertEquals(View.INVISIBLE, tab[0].findViewById(R.id.newsticker_viewpager).getVisibility());

        network.publishNetworkState(true, true);

        assertEquals(View.INVISIBLE, tab[0].findViewById(R.id.noconnection).getVisibility());
        assertTrue(openTicker(activity).getAdapter().getItemCount() > 0);
    }

    /**
     * Opens the ticker tab and returns the item list of its first channel's page (the next channel's
     * may be laid out beside it), once it lists items.
     */
    private static RecyclerView openTicker(MainActivity activity) throws InterruptedException {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_newsticker);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(ShellTestSupport.await(() -> {
            ViewPager2 pager = activity.findViewById(R.id.newsticker_viewpager);
            RecyclerView.ViewHolder page = pager == null ? null : ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
            list[0] = page == null ? null : page.itemView.findViewById(R.id.recyclerview);
            return list[0] != null && list[0].getChildCount() > 0;
        }));
        return list[0];
    }
}
