/*
 * Feeds a RecyclerView with search results, inflating one card layout per row and giving each row
 * its SearchResult to bind. Neither addResults nor setResults notifies the RecyclerView, so
 * callers must trigger a refresh themselves.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchViewHolder> {

    public List<SearchResult> results = new ArrayList<>();
    private SearchListener listener;

    public SearchResultAdapter() {
    }

    public void addResults(List<SearchResult> toAdd)
    {
        this.results.addAll(toAdd);
    }

    /**
     * Holders receive the listener when they are created, so set it before the list first lays
     * out. Holders built earlier keep the old value.
     */
    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        holder.bind(results.get(position), position);
    }

    @Override
    @NonNull
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_new, parent, false);
        return new SearchViewHolder(v, listener);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setResults(List<SearchResult> results) {
        this.results = results;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
