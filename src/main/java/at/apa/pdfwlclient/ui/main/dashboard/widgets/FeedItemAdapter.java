/*
 * Binds NewsTickerItem objects to inflated rows. setItems swaps the list and refreshes every row.
 * onBindViewHolder fills a row from its item and routes a tap to the listener given at
 * construction. ItemHolder looks up the row's three views once per inflation.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.bumptech.glide.Glide;

import feed.NewsTickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of feed items (RSS and podcast widgets), each with the item's picture, title and text.
 */
class FeedItemAdapter extends RecyclerView.Adapter<FeedItemAdapter.ItemHolder> {

    interface OnItemClickListener {
        void onItemClick(NewsTickerItem item);
    }

    private final OnItemClickListener listener;
    /**
     * Starts empty, so getItemCount returns 0 before the first setItems call.
     */
    private List<NewsTickerItem> items = new ArrayList<>();

    FeedItemAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    void setItems(List<NewsTickerItem> items) {
        // Stores the caller's list itself, so later changes to that list only appear after another
        // notify; the list must not be null, since getItemCount calls size on it.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        NewsTickerItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.text.setText(item.getDescription());
        // Glide ties the request to the image view, so a recycled row's earlier load is replaced
        // by this one.
        Glide.with(holder.image).load(item.getThumbnailUrl()).into(holder.image);
        // Set again on every bind so a recycled row reports its current item, not the one it
        // showed before.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView text;

        ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.widget_rssfeed_image);
            title = itemView.findViewById(R.id.widget_rssfeed_title);
            text = itemView.findViewById(R.id.widget_rssfeed_text);
        }
    }
}
