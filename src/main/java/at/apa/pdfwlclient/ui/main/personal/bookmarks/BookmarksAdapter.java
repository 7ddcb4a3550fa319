/*
 * Backs a RecyclerView of bookmarks held in a public list. Each row is inflated from one layout
 * and gets the listener that was set beforehand. Selection changes arrive as Integer payloads and
 * only update how a row shows its selection; an empty payload list falls back to a full bind.
 * Removal walks the list from the end and sends a notification for each index.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import constants.BookmarkPayload;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksViewHolder> {

    public List<Bookmark> bookmarks = new ArrayList<>();
    private BookmarkActionListener listener;

    public BookmarksAdapter() {
    }

    public Bookmark getBookmark(int index) {
        return bookmarks.get(index);
    }

    /**
     * Holders receive the listener only when they are created, so rows made before this call keep
     * the earlier value, which may be null.
     */
    public void setListener(BookmarkActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarksViewHolder holder, int position) {
        holder.bind(bookmarks.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarksViewHolder holder, int position, @NonNull List<Object> payloads) {
        Logger.debug("onBindViewHolder position=%s, holder=%s, payloads=%s", position, holder, payloads);
        // RecyclerView's default three-argument bind calls the two-argument overload, so an empty
        // payload list means a full rebind of the row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // partial rebind: integer payloads only toggle the selection state
            for (Object payload : payloads) {
                if (payload instanceof Integer && BookmarkPayload.SELECT == ((Integer) payload)) {
                    holder.updateSelection(position, true);
                } else if (payload instanceof Integer && BookmarkPayload.DESELECT == ((Integer) payload)) {
                    holder.updateSelection(position, false);
                }
            }
        }
    }

    @NonNull
    @Override
    public BookmarksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_bookmark_new, parent, false);
        return new BookmarksViewHolder(itemView, listener);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Walking backwards keeps the indices of items not yet visited valid after a removal. For
     * [a,b,c] with b deleted: c gets notifyItemChanged(2), b is removed with notifyItemRemoved(1),
     * and a gets notifyItemChanged(0).
     */
    public void removeBookmarksById(List<String> deletableIds) {

        int length = bookmarks.size();
        for (int i = length - 1; i >= 0; i--) {
            if (deletableIds.contains(bookmarks.get(i).getNewsItemId())) {
                bookmarks.remove(i);
                this.notifyItemRemoved(i);
            } else {
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * Only the reference is swapped, and no notify call is made here.
     */
    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }
}
