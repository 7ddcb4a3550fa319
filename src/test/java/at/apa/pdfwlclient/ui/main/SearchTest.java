/*
 * Drives the search screen from the main screen in three ways: an archive query, a query with
 * enough hits to need a second page, and a query inside one issue whose article is first put in
 * the database and on disk. Each test starts SearchActivity from the main screen, builds it from
 * the recorded intent and polls the results list until the expected rows appear.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.util.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Search: in one issue through the stored article texts; online through the server's archive, page by page. */
public class SearchTest extends ShellTestCase {

    @Test
    public void archiveSearchShowsTheServersHits() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        // Issue id and issue name stay null here, unlike the issue search below, which passes
        // "1004".
        SearchActivity.start(main, "festival", null, null);
        // Under Robolectric the start only records the intent, so the search screen is built from
        // it on the next line.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        RecyclerView results = search.findViewById(R.id.recyclerview);
        // Both counts are needed because the adapter can hold hits before the list has laid out a
        // row, and getChildAt(0) below needs a laid-out row.
        assertTrue(ShellTestSupport.await(() -> results.getAdapter().getItemCount() > 0 && results.getChildCount() > 0));
        TextView header = results.getChildAt(0).findViewById(R.id.search_header);
        assertTrue(header.getText().toString().toLowerCase().contains("festival"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextArchivePage() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        SearchActivity.start(main, "the", null, null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        assertTrue(ShellTestSupport.await(() -> results.getAdapter().getItemCount() == 15));

        // Index 14 is the last of the 15 rows, counted from 0, so this reaches the end of the
        // list.
        results.scrollToPosition(14);

        // More articles than one page of 15 hold the word: the server's second page brings the rest.
        assertTrue(ShellTestSupport.await(() -> results.getAdapter().getItemCount() > 15));
    }

    @Test
    public void issueSearchFindsTheStoredArticleText() throws Exception {
        NewsItem article = new NewsItem();
        article.setId("100401");
        article.setOwningIssueId("1004");
        article.setSectionId("s1");
        article.setTitle("Harbour festival starts on Friday");
        article.setDirectory("100401");
        article.setText("article.txt");
        // The folder sits under issue 1004's directory with the name given to setDirectory, and
        // the file has the name given to setText, so the search can reach this article's text.
        File directory = new File(new FileUtil(RuntimeEnvironment.getApplication()).getIssueDirectory("1004"), "100401");
        // mkdirs returns false if the folder already exists or cannot be made, and that fails the
        // test here.
        assertTrue(directory.mkdirs());
        Files.write(new File(directory, "article.txt").toPath(),
                "Harbour festival starts on Friday\nTall ships and music on three days.".getBytes(StandardCharsets.UTF_8));
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        // get() blocks until the insert is done, so the row exists before the search runs.
        Executors.newSingleThreadExecutor().submit(() -> db.getNewsItemDao().insertAll(Collections.singletonList(article))).get();
        MainActivity main = ShellTestSupport.openMainScreen();

        // The query words occur only in the file's second line, written "Tall ships", and not in
        // the title.
        SearchActivity.start(main, "tall ships", "1004", "City Edition");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();

        RecyclerView results = search.findViewById(R.id.recyclerview);
        assertTrue(ShellTestSupport.await(() -> results.getChildCount() == 1));
        assertEquals("Harbour festival starts on Friday",
                ((TextView) results.getChildAt(0).findViewById(R.id.search_header)).getText().toString());
    }
}
