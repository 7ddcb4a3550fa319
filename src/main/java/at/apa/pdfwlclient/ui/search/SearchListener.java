/*
 * Lets result rows report a tap and read the pattern and scope used for highlighting.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.ui.BaseActivity;

public interface SearchListener {
    void onResultSelected(SearchResult result);
    String getSearchPattern();
    BaseActivity.SearchScope getSearchMode();
}
