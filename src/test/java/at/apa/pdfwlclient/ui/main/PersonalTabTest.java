/*
 * Checks the personal tab, a PersonalViewPager whose first page lists issues stored on the device
 * and whose second lists bookmarks. Each test writes its rows into the Room database on another
 * thread and waits for them before opening the main screen, so the tab's first load already sees
 * them. The helpers scan the pager's laid-out pages for a list whose first row holds a given view
 * id. The same lookup therefore finds an issue row on the first page and a bookmark row on the
 * second. Checks poll through ShellTestSupport.await because pages and lists fill asynchronously.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalViewPager;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal tab: page 1 lists the issues on the device, page 2 the bookmarks, which open their
 * issue or are deleted in edit mode.
 */
public class PersonalTabTest extends ShellTestCase {

    @Test
    public void personalTabListsMyIssuesAndBookmarks() throws Exception {
        // The issue and its bookmark are stored before the screen opens, so they are there when
        // the tab first queries.
        storeIssueWithBookmark();
        MainActivity activity = ShellTestSupport.openMainScreen();

        activity.showTab(MainActivity.MAIN_PERSONAL);

        PersonalViewPager pager = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_PERSONAL)
                .requireView().findViewById(R.id.viewPager);
        // text() stays null until a row holding the issue-name view is laid out.
        assertTrue(ShellTestSupport.await(() -> text(pager, R.id.textview_issuename) != null));
        assertEquals("City Edition", text(pager, R.id.textview_issuename));

        // This switches to the bookmarks page. row() searches every laid-out page, so the header
        // is found once that page's list has a row.
        pager.setCurrentItem(1);
        assertTrue(ShellTestSupport.await(() -> text(pager, R.id.bookmark_header) != null));
        assertEquals("Harbour festival starts on Friday", text(pager, R.id.bookmark_header));
    }

    @Test
    public void bookmarkOfAnIssueNotOnTheDeviceShowsTheIssueSheet() throws Exception {
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The bookmark points to issue 2003, which the test never stores locally; that is the case
        // the test name describes.
        Bookmark bookmark = new Bookmark("200301", "County fair opens", "Rides and food.",
                null, null, null, null, null, null, null, null, null, 0, 0, 0);
        bookmark.setIssueId("2003");
        Executors.newSingleThreadExecutor().submit(() -> db.getBookmarkDao().insert(bookmark)).get();
        MainActivity activity = ShellTestSupport.openMainScreen();
        PersonalViewPager pager = bookmarksPage(activity);

        row(pager, R.id.bookmark_header).performClick();

        // The sheet is looked up in the child fragment manager of the fragment that getItem(1)
        // returns, not in the activity's manager.
        Fragment bookmarks = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        IssueBottomSheetFragment[] sheet = new IssueBottomSheetFragment[1];
        // This waits until the sheet is added, its dialog exists, and its title starts with
        // "County Edition", the edition of issue 2003. The array slot carries the found fragment
        // out of the lambda.
        assertTrue(ShellTestSupport.await(() -> (sheet[0] = (IssueBottomSheetFragment) bookmarks.getChildFragmentManager()
                .findFragmentByTag(IssueBottomSheetFragment.DIALOG_FLAG)) != null && sheet[0].getDialog() != null
                && ((TextView) sheet[0].getDialog().findViewById(R.id.issue_bottomsheet_title)).getText().toString().startsWith("County Edition")));
    }

    @Test
    public void deletedBookmarksLeaveTheListAndTheDevice() throws Exception {
        storeIssueWithBookmark();
        MainActivity activity = ShellTestSupport.openMainScreen();
        PersonalViewPager pager = bookmarksPage(activity);

        // The long click puts the list into edit mode before the menu's delete action is clicked.
        row(pager, R.id.bookmark_header).performLongClick();
        activity.findViewById(R.id.menu_edit_delete_bookmarks).performClick();

        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Both the list and the database are checked. A row gone from the view alone would not
        // show that the DAO deleted it.
        assertTrue(ShellTestSupport.await(() -> row(pager, R.id.bookmark_header) == null));
        assertTrue(ShellTestSupport.await(() -> db.getBookmarkDao().getAll().isEmpty()));
    }

    /**
     * Opens the personal tab's bookmarks page once the tab is laid out, and waits for a row and for
     * the page's loading to end (a list still loading would bring back a row deleted meanwhile).
     */
    private static PersonalViewPager bookmarksPage(MainActivity activity) throws InterruptedException {
        activity.showTab(MainActivity.MAIN_PERSONAL);
        PersonalViewPager pager = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_PERSONAL)
                .requireView().findViewById(R.id.viewPager);
        // Waits for both pages to exist as pager children before switching to the second.
        assertTrue(ShellTestSupport.await(() -> pager.getChildCount() == 2));
        pager.setCurrentItem(1);
        // The progress view of the bookmarks page; waiting for it to stop showing keeps a load
        // still in flight from bringing back a row deleted later.
        View progress = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.progress_loading);
        assertTrue(ShellTestSupport.await(() -> row(pager, R.id.bookmark_header) != null && progress.getVisibility() != View.VISIBLE));
        return pager;
    }

    private static void storeIssueWithBookmark() throws Exception {
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        Issue issue = new Issue();
        issue.setId("1004");
        // Readable and fully downloaded mark the issue as on the device; the sub-issue supplies
        // the "City Edition" name the first page shows.
        issue.setReadable(true);
        issue.setFullyDownloaded(true);
        SubIssue subIssue = new SubIssue();
        subIssue.setId("1004-1");
        subIssue.setOwningIssueId("1004");
        subIssue.setMutationName("City Edition");
        subIssue.setIssueOrMutationName("City Edition");
        subIssue.setIssueDate(new Date());
        Bookmark bookmark = new Bookmark("100401", "Harbour festival starts on Friday", "Ships and music on three days.",
                null, null, null, null, null, null, null, null, null, 0, 0, 0);
        bookmark.setIssueId("1004");
        // All three inserts run as one task on another thread; get() waits for them and rethrows
        // any failure as an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            db.getIssueDao().insertOrUpdate(issue);
            db.getSubIssueDao().insertAll(Collections.singletonList(subIssue));
            db.getBookmarkDao().insert(bookmark);
        }).get();
    }

    /** The text of the first list row that holds the given view, or null while there is none. */
    private static String text(PersonalViewPager pager, int textViewId) {
        View row = row(pager, textViewId);
        // Reads the label from the same row that row() matched, so the text and the match always
        // come from one row.
        return row == null ? null : ((TextView) row.findViewById(textViewId)).getText().toString();
    }

    /** The first row of the pages' lists that holds the given view, or null. */
    private static View row(PersonalViewPager pager, int viewId) {
        // Pages are scanned in child order and the first match wins; a page without a
        // recyclerview, or with an empty list, is skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerview);
            // Only the first child of each list is checked, so a matching view in a later row is
            // not found.
            if (list != null && list.getChildCount() > 0 && list.getChildAt(0).findViewById(viewId) != null) {
                return list.getChildAt(0);
            }
        }
        return null;
    }
}
