/*
 * Contract the search presenter calls on the main thread to show local or archive results,
 * progress, the searching and completed states, the filter text, and an issue loaded from the
 * backend.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.List;

public interface SearchView extends MvpView {

    void showLocalResults(List<SearchResult> searchResults);

    void showArchiveResults(ArchiveCriteriaResponse archiveCriteriaResponse);

    /**
     * Receives archive pages after the first; page 0 goes to showArchiveResults.
     */
    void appendArchiveResults(ArchiveCriteriaResponse archiveCriteriaResponse);

    void showSearchingState();

    void showSearchCompleted();

    void showFilterInfo(String filterInfo);

    @Override
    void showProgress();

    @Override
    void hideProgress();

    void showIssueFromSearch(IssueResponse issueResponse, SearchResult searchResult);
}
