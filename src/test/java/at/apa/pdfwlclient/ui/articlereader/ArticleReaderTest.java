/*
 * Drives a link naming issue 1001 and article 100102 through the main screen and the issue sheet
 * into the article reader, then checks what the reader does. The private openArticle helper walks
 * the shared path. It opens the main screen with the link, presses the sheet's positive button,
 * takes the next started intent and builds the reader from it, then waits until the reader's web
 * view has loaded a URL. Each test starts from that reader: one checks the loaded page, one the
 * bookmark and share menu items, and one the read-aloud item.
 */
package at.apa.pdfwlclient.ui.articlereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A link to an article: the issue sheet's "Open" downloads the issue, and the article reader
 * shows the article from the downloaded files; its menu bookmarks and shares the article, and
 * reads the issue aloud from the article's text.
 */
public class ArticleReaderTest extends ShellTestCase {

    @Test
    public void articleLinkOpensTheArticleInTheArticleReader() throws Exception {
        ArticleReaderActivity reader = openArticle();

        // The loaded page is the article's HTML below the issue's download folder. Only the path
        // suffix is compared, so the storage root may differ.
        assertTrue(shadowOf(ShellTestSupport.find(reader.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()
                .endsWith("/files/issues/1001/1001-s1/100102.html"));
    }

    @Test
    public void articleMenuBookmarksAndSharesTheArticle() throws Exception {
        ArticleReaderActivity reader = openArticle();
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication());

        // Menu actions are invoked through the activity's popup menu listener rather than a shown
        // popup, so no popup view is needed.
        reader.getPopupWindowMenuListener().onMenuItemClick(ArticleMenuType.BOOKMARK);
        // The bookmark is stored asynchronously, so the test waits for exactly one row instead of
        // reading at once. Its news item id must be the article id from the link.
        assertTrue(ShellTestSupport.await(() -> db.getBookmarkDao().getAll().size() == 1));
        assertEquals("100102", db.getBookmarkDao().getAll().get(0).getNewsItemId());

        reader.getPopupWindowMenuListener().onMenuItemClick(ArticleMenuType.SHARE);
        // Sharing goes out as a chooser, and the text sits in the intent the chooser wraps.
        Intent chooser = ShellTestSupport.nextIntent(reader, Intent.ACTION_CHOOSER);
        // Without share links (the features say so), the article's text is shared.
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("The city planted twelve young lime trees on the market square."));
    }

    @Test
    public void readAloudReadsTheArticleTextWithoutThePageMarkup() throws Exception {
        ArticleReaderActivity reader = openArticle();

        reader.getPopupWindowMenuListener().onMenuItemClick(ArticleMenuType.TTS);

        // Read-aloud starts the TTS screen and passes the playlist through the reader's audio bus.
        // blockingFirst takes the first playlist the bus emits.
        assertEquals(AudioTTSActivity.class.getName(), ShellTestSupport.nextScreen(reader).getComponent().getClassName());
        // Of the playlist items, the one flagged as selected is the opened article.
        PlaylistItem article = reader.rxAudioPlayerObjectBus.toObservable().blockingFirst().getPlayListItems().stream()
                .filter(PlaylistItem::getSelectedItem).findFirst().get();
        // The expected text joins title, lead and body with blank lines between them, and no HTML
        // is left in it.
        assertEquals("Market square gets new trees\n\nTwelve lime trees replace the old chestnuts.\n\n"
                + "The city planted twelve young lime trees on the market square. The old chestnuts had been ill for years.", article.getText());
    }

    /** Opens the article the link names, as the issue sheet's "Open" does, once its page shows. */
    private static ArticleReaderActivity openArticle() throws Exception {
        // The link's issueId and newsItemId pick the issue and the article whose sheet the main
        // screen is expected to show.
        MainActivity activity = ShellTestSupport.openMainScreen("vrmepaper://openIssue?issueId=1001&newsItemId=100102");

        // The sheet is looked up under the multi-shelf fragment by the issue title "City Edition".
        IssueBottomSheetFragment sheet = ShellTestSupport.issueSheet(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_MULTISHELF), "City Edition");
        sheet.getDialog().findViewById(R.id.positive_button).performClick();

        Intent intent = ShellTestSupport.nextScreen(activity);
        assertEquals(ArticleReaderActivity.class.getName(), intent.getComponent().getClassName());
        // The issue sheet closes as the reader opens.
        assertTrue(ShellTestSupport.await(() -> !sheet.isAdded()));
        // The reader is built from the very intent the main screen started, so it receives the
        // same extras.
        ArticleReaderActivity reader = Robolectric.buildActivity(ArticleReaderActivity.class, intent).setup().get();
        // The reader loads its page asynchronously. The helper returns only once the web view
        // exists and has a loaded URL, so callers find a URL there.
        assertTrue(ShellTestSupport.await(() -> {
            WebView page = ShellTestSupport.find(reader.getWindow().getDecorView(), WebView.class);
            return page != null && shadowOf(page).getLastLoadedUrl() != null;
        }));
        return reader;
    }
}
