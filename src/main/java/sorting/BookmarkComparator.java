/*
 * Hands each comparison to the package's IssueDateComparator on the two issue-date strings, so
 * bookmarks share the date parsing and fallback order used for search results.
 */
package sorting;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.util.DateFormatter;

import java.util.Comparator;

/**
 * Orders bookmarks by their issue's date, newest first.
 */
public class BookmarkComparator implements Comparator<Bookmark> {

    private final IssueDateComparator issueDateComparator;

    public BookmarkComparator(DateFormatter dateFormatter) {
        issueDateComparator = new IssueDateComparator(dateFormatter);
    }

    @Override
    public int compare(Bookmark first, Bookmark second) {
        // Bookmarks whose dates do not parse go after every dated one.
        return issueDateComparator.compare(first.getIssueDate(), second.getIssueDate());
    }
}
