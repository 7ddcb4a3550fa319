package at.apa.pdfwlclient.ui.main;

import android.net.Uri;

/**
 * Actions a dashboard widget or its web content asks of the screen hosting it.
 */
public interface IssueView {

    void onDataLoaded();

    void openGridShelf(int shelfId, String pageShortcut, boolean showGridShelfFormatOptions);

    void handleUri(Uri uri);

    void onMessage(String message);

    void loadPodcasts(String url);

    void openSearch(String searchTerm);

    void onError(String title, String message);

    void openIssue(String issueId, String pageId, String newsItemId, String mutationShortCut, String date, int pagePosition);

    void showNotEmptyMessage(String message);
}
