package pagingrecycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import paging.PagingCallbacks;

/**
 * Watches a list's scrolling and asks for the next page once the last visible row comes within
 * the threshold of the end, no page is loading and a next page is wanted.
 */
public class PagingHelper {

    private final RecyclerView recyclerView;
    private final PagingCallbacks callbacks;
    private int threshold = 1;

    public PagingHelper(RecyclerView recyclerView, PagingCallbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void attach() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkNextPage();
            }
        });
    }

    void checkNextPage() {
        if (callbacks.isLoading() || !callbacks.isTriggerPending()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible + threshold >= layoutManager.getItemCount()) {
            callbacks.loadNextPage();
        }
    }
}
