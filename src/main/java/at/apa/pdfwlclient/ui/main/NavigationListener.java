package at.apa.pdfwlclient.ui.main;

import android.net.Uri;

/**
 * Callbacks for the app actions that a web page's links ask for (see UrlHelper.handleUrl).
 */
public interface NavigationListener {

    void handleEvent(String action, String params1, String params2, String params3, String params4, int autoplay);

    void openGridShelf(int shelfId, String contentId, boolean searchResults);

    void openUri(Uri uri);

    void reloadPage();

    void openLink(String url);

    void openUrl(String url);

    void closeWithResult();

    void openPodcast(String pod);

    void search(String text);

    void finishWithSelection(String returnMessageId, String descr);
}
