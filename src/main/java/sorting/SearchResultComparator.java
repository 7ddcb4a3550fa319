/*
 * Compares search results by their issue-date strings alone, passed to the package's
 * IssueDateComparator, so results sort by the same rules as bookmarks.
 */
package sorting;

import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.util.DateFormatter;

import java.util.Comparator;

/**
 * Orders search results by their issue's date, newest first.
 */
public class SearchResultComparator implements Comparator<SearchResult> {

    private final IssueDateComparator issueDateComparator;

    /**
     * The DateFormatter turns each date string into a Date, or null when it does not parse.
     */
    public SearchResultComparator(DateFormatter dateFormatter) {
        issueDateComparator = new IssueDateComparator(dateFormatter);
    }

    @Override
    public int compare(SearchResult first, SearchResult second) {
        // Two results whose dates both fail to parse are ordered by their raw text, in reverse.
        return issueDateComparator.compare(first.getIssueDate(), second.getIssueDate());
    }
}
