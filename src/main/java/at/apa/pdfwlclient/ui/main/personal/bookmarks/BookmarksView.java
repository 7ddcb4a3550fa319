/*
 * Screen operations the bookmarks presenter calls to show the list, progress, empty state, a
 * fetched issue and sync completion.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.List;

public interface BookmarksView extends MvpView {
    void showBookmarks(List<Bookmark> bookmarks);

    @Override
    void showProgress();

    @Override
    void hideProgress();

    void showEmptyState();

    void showIssue(IssueResponse issue, Bookmark bookmark);

    void onSyncFinished();
}
