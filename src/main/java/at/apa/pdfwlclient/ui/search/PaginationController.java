/*
 * Tracks paging for an incrementally loaded list: the current page, whether the last page was
 * reached, and the loading and pending-trigger flags read through the paging callbacks.
 * loadNextPage sends the current page to the registered listener and sets loading. Callers advance
 * the page with incrementPage, and reset returns the whole state to page one.
 */
package at.apa.pdfwlclient.ui.search;

import paging.PagingCallbacks;

public class PaginationController implements PagingCallbacks {

  private int page = 1;

  private boolean lastPageReached = false;

  private boolean loading = false;

  private boolean triggerPending = false;

  private PageLoadListener listener;

  @Override
  public void loadNextPage() {
    // The field is copied to a local so the null check and the call use the same listener; with no
    // listener, loading stays unchanged.
    PageLoadListener listener = this.listener;
    if (listener != null) {
      loading = true;
      listener.onPageLoad(page);
    }
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public boolean isTriggerPending() {
    return triggerPending;
  }

  /**
   * Refused once the last page is flagged. Otherwise it marks a trigger pending and clears
   * loading, but it does not call the listener itself.
   */
  public boolean tryLoadNextPage() {
    if (!lastPageReached) {
      markTriggerPending();
      setLoading(false);
      return true;
    }
    return false;
  }

  public void incrementPage() {
    page++;
  }

  public void reset() {
    page = 1;
    lastPageReached = false;
    loading = false;
    triggerPending = false;
  }

  public void markTriggerPending() {
    triggerPending = true;
  }

  public void setLastPageReached(boolean lastPageReached) {
    this.lastPageReached = lastPageReached;
  }

  public void setListener(PageLoadListener listener) {
    this.listener = listener;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public interface PageLoadListener {

    void onPageLoad(int page);
  }
}
