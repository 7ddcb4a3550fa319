/*
 * Fills one row from a Bookmark and sends its clicks to the BookmarkActionListener, which owns
 * edit mode and the selection. bind sets the texts, the status icon and the selection mark, then
 * reinstalls the click listeners so they capture the row's current bookmark.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One bookmark row: issue, date, article title and lead. Outside edit mode a tap opens the
 * bookmark; in edit mode it toggles the row's selection, and a long press starts edit mode.
 */
public class BookmarksViewHolder extends RecyclerView.ViewHolder {

    /**
     * Every view is optional, so a row layout may leave some out; each write to them is
     * null-checked.
     */
    @Nullable @BindView(R.id.bookmark_mutationname)
    TextView tvMutationName;
    @Nullable @BindView(R.id.bookmark_header)
    TextView tvHeader;
    @Nullable @BindView(R.id.bookmark_date)
    TextView tvDate;
    @Nullable @BindView(R.id.bookmark_lead)
    TextView tvLead;
    @Nullable @BindView(R.id.bookmark_statusicon)
    ImageView ivStatusIcon;
    @Nullable @BindView(R.id.iv_bookmark_selection)
    ImageView ivSelection;

    private final BookmarkActionListener listener;

    public BookmarksViewHolder(View itemView, BookmarkActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    public void bind(Bookmark bookmark, int position) {
        setText(tvMutationName, bookmark.getIssueTitle());
        setText(tvHeader, bookmark.getNewsItemName());
        setText(tvDate, bookmark.getIssueDate());
        setText(tvLead, bookmark.getNewsItemLead());
        if (ivStatusIcon != null) {
            ivStatusIcon.setVisibility(bookmark.isReadable() ? View.VISIBLE : View.INVISIBLE);
        }
        // Selection is read from the listener on each bind, because recycled holders keep no
        // selection state of their own.
        updateSelection(position, listener.isItemSelected(position));

        itemView.setOnClickListener(v -> {
            if (listener.isInEditMode()) {
                // The position is read at click time rather than taken from bind, because rows
                // above may have been removed since binding.
                listener.onItemTapped(getAdapterPosition());
            } else {
                listener.onBookmarkClicked(bookmark);
            }
        });
        itemView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so the click listener does not also fire.
            listener.onItemSelectionChanged(getAdapterPosition());
            return true;
        });
    }

    /**
     * Shows the selection mark only in edit mode, checked when the row is selected.
     */
    public void updateSelection(int position, boolean selected) {
        itemView.setActivated(selected);
        if (ivSelection != null) {
            // The mark's visibility follows edit mode rather than the row, which is why entering
            // or leaving edit mode rebinds every row.
            ivSelection.setVisibility(listener.isInEditMode() ? View.VISIBLE : View.GONE);
            ivSelection.setSelected(selected);
        }
    }

    private static void setText(@Nullable TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
