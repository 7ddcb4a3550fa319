package paging;

/**
 * What a PagingHelper asks of the list it pages: whether a page is loading, whether a next page
 * is wanted, and to load it.
 */
public interface PagingCallbacks {

    void loadNextPage();

    boolean isLoading();

    boolean isTriggerPending();
}
