/*
 * Callbacks a bookmark row uses to ask about edit mode and selection, and to report taps and
 * clicks.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;

public interface BookmarkActionListener {

    boolean isInEditMode();

    void onItemTapped(int adapterPosition);

    boolean isItemSelected(int adapterPosition);

    void onItemSelectionChanged(int pos);

    void onBookmarkClicked(Bookmark bookmark);
}
