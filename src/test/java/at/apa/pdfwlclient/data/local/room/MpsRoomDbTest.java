/*
 * Exercises the app's Room database under Robolectric, with each batch of DAO calls run on a
 * single worker thread and awaited. One test inserts a bookmark, clears its server id and deletes
 * it. The other writes an issue with a sub-issue, two sections and two news items, and loads it
 * back through IssueModelDatabaseHelper as a nested structure. It then deletes the issue through
 * IssueRepository and checks nothing is left.
 */
package at.apa.pdfwlclient.data.local.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dao.BookmarkDao;
import repository.IssueRepository;

/** The Room database the app opens: a bookmark round trip and an issue loaded with its structure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpsRoomDbTest {

    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // Each test instance has its own executor, and this lets its thread end.
        worker.shutdown();
    }

    private <T> T onWorker(Callable<T> work) throws Exception {
        // Blocks until the work has run; an exception inside it reaches the test wrapped in an
        // ExecutionException.
        return worker.submit(work).get();
    }

    @Test
    public void bookmarkRoundTrip() throws Exception {
        BookmarkDao dao = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication()).getBookmarkDao();
        Bookmark bookmark = new Bookmark("n1", "Title", "Lead", null, null, null, null, null,
                null, null, null, null, 7, 0, 0);
        bookmark.setIssueId("i1");

        List<Bookmark> stored = onWorker(() -> {
            dao.insert(bookmark);
            // The row stays and is still listed under issue i1, but its server id then reads 0.
            dao.deleteServerId("n1");
            return dao.getAllFromIssue("i1");
        });
        assertEquals(1, stored.size());
        assertEquals("Title", stored.get(0).getNewsItemName());
        assertEquals(0, stored.get(0).getServerId());

        assertTrue(onWorker(() -> {
            dao.deleteByNewsItemId("n1");
            return dao.getAll();
        }).isEmpty());
    }

    @Test
    public void issueIsLoadedWithItsStructureAndDeletedWithIt() throws Exception {
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The helper gets the database and no other collaborator.
        IssueModelDatabaseHelper helper = new IssueModelDatabaseHelper(db, null, null, null, null, null, null, null, null);

        Issue issue = new Issue();
        issue.setId("42");
        issue.setFullyDownloaded(true);
        SubIssue subIssue = new SubIssue();
        subIssue.setId("s1");
        subIssue.setOwningIssueId("42");
        Section politics = section("c1", "Politics");
        Section sports = section("c2", "Sports");
        // a1 goes into the second section and a2 into the first, the reverse of their insertion
        // order, so the checks below show items are grouped under their section's id.
        NewsItem first = newsItem("a1", "c2");
        NewsItem second = newsItem("a2", "c1");

        Issue loaded = onWorker(() -> {
            db.getIssueDao().insertOrUpdate(issue);
            db.getSubIssueDao().insertAll(Collections.singletonList(subIssue));
            db.getSectionDao().insertAll(Arrays.asList(politics, sports));
            db.getNewsItemDao().insertAll(Arrays.asList(first, second));
            // Set after the items are stored; the loaded a1, first item of the Sports section,
            // must carry it.
            helper.setBookmarked("a1", true);
            // getIssue returns an RxJava Single; blockingGet waits for it here on the worker
            // thread.
            return helper.getIssue("42").blockingGet();
        });
        List<Section> sections = loaded.getSubIssueList().get(0).getSectionList();
        assertEquals("Politics", sections.get(0).getTitle());
        assertEquals("a2", sections.get(0).getNewsItemList().get(0).getId());
        assertTrue(sections.get(1).getNewsItemList().get(0).isBookmarked());
        assertTrue(onWorker(() -> helper.isIssueFullyDownloaded("42")));

        assertFalse(onWorker(() -> {
            db.runInTransaction(() -> new IssueRepository().delete(loaded));
            // Deletion runs in one transaction; the expression is true, failing the test, if the
            // issue row or any of its news items survives.
            return helper.isIssueInDatabase("42") || !db.getNewsItemDao().getAllFromIssue("42").isEmpty();
        }));
    }

    private static Section section(String id, String title) {
        Section section = new Section();
        section.setId(id);
        section.setSubIssueId("s1");
        section.setOwningIssueId("42");
        section.setTitle(title);
        return section;
    }

    private static NewsItem newsItem(String id, String sectionId) {
        NewsItem newsItem = new NewsItem();
        newsItem.setId(id);
        newsItem.setOwningIssueId("42");
        newsItem.setSectionId(sectionId);
        return newsItem;
    }
}
