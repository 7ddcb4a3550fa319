/*
 * Builds a PagingHelper on the given list and callbacks; the caller must still call attach for
 * paging to start.
 */
package paging;

import androidx.recyclerview.widget.RecyclerView;

import pagingrecycler.PagingHelper;

/**
 * Creates the PagingHelper of a list.
 */
public class PagingHelperFactory {

    public static PagingHelper create(RecyclerView recyclerView, PagingCallbacks callbacks) {
        return new PagingHelper(recyclerView, callbacks);
    }
}
