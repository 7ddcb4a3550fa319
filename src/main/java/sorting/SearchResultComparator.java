package sorting;

import java.util.Comparator;

import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.util.DateFormatter;

/** Newest issue first; results without a readable date come last. */
public class SearchResultComparator implements Comparator<SearchResult> {

    private final DateFormatter dateFormatter;

    public SearchResultComparator(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    @Override
    public int compare(SearchResult a, SearchResult b) {
        return BookmarkComparator.newestFirst(dateFormatter.parseDate(a.getIssueDate()), dateFormatter.parseDate(b.getIssueDate()));
    }
}
