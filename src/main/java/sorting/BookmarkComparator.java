package sorting;

import java.util.Comparator;
import java.util.Date;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.util.DateFormatter;

/** Newest issue first; bookmarks without a readable date come last. */
public class BookmarkComparator implements Comparator<Bookmark> {

    private final DateFormatter dateFormatter;

    public BookmarkComparator(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    @Override
    public int compare(Bookmark a, Bookmark b) {
        return newestFirst(dateFormatter.parseDate(a.getIssueDate()), dateFormatter.parseDate(b.getIssueDate()));
    }

    static int newestFirst(Date a, Date b) {
        if (a == null) return b == null ? 0 : 1;
        if (b == null) return -1;
        return b.compareTo(a);
    }
}
