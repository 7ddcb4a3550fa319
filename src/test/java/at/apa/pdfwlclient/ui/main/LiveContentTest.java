package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import repository.RxStringMessageBus;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live content tab: the channels the configured source lists, each a page of the live-content
 * web page, loaded again on login; a source that can't be reached is told.
 */
public class LiveContentTest extends ShellTestCase {

    @Test
    public void liveTabShowsAChannelTabPerSourceChannelWithItsPage() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_livecontent);

        TabLayout tabs = activity.findViewById(R.id.tabLayout_livecontent);
        assertTrue(ShellTestSupport.await(() -> tabs.getTabCount() == 2 && page(activity) != null));
        assertEquals("County", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("http://127.0.0.1:8089/web/livecontent?channel=10", shadowOf(page(activity)).getLastLoadedUrl());

        // The channel strip belongs to the screen, not the tab: it goes with the tab.
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_multishelf);
        assertTrue(ShellTestSupport.await(() -> tabs.getVisibility() == View.GONE));
    }

    @Test
    public void loginReloadsTheChannelPage() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_livecontent);
        assertTrue(ShellTestSupport.await(() -> page(activity) != null));
        WebView page = page(activity);
        page.loadUrl("http://127.0.0.1:8089/web/imprint");

        // As a login announces itself.
        activity.messageBus.send(RxStringMessageBus.MESSAGE_LOGIN);

        assertTrue(ShellTestSupport.await(() -> "http://127.0.0.1:8089/web/livecontent?channel=10".equals(shadowOf(page).getLastLoadedUrl())));
    }

    @Test
    public void unreachableChannelSourceIsToldAndLeavesTheTabEmpty() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        backend.stop();

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_livecontent);

        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(activity.getString(R.string.livecontent_update_not_possible_toastmessage),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(page(activity));
    }

    /** The web view of the live tab's current page, or null while there is none. */
    static WebView page(MainActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.livecontent_viewpager);
        return pager == null ? null : ShellTestSupport.find(pager, WebView.class);
    }
}
