package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;

import org.junit.Test;

/** The dashboard tab: its latest-issues widget shows the newest issues of its shelf row. */
public class DashboardTest extends ShellTestCase {

    @Test
    public void latestIssuesWidgetShowsTheNewestIssues() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        activity.showToast2(MainActivity.MAIN_DASHBOARD);

        WidgetViewLatestIssues widget = ShellTestSupport.find(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_DASHBOARD).requireView(), WidgetViewLatestIssues.class);
        RecyclerView covers = (RecyclerView) widget.getChildAt(0);
        assertTrue(ShellTestSupport.await(() -> covers.getAdapter().getItemCount() > 0 && covers.getChildCount() > 0));
        assertEquals("Weekend Bundle", MainScreenTest.name(covers.getChildAt(0)));
    }
}
