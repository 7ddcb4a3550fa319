package at.apa.pdfwlclient.data.model

/** One row of the search result list, a local or an archive hit. */
class SearchResult {
    var searchText: String? = null
    var searchHeader: String? = null
    var issueTitle: String? = null
    var issueDate: String? = null
    var issueId: String? = null
    var newsItemId: String? = null
    var isReadable: Boolean = false
}
