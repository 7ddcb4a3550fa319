/*
 * Lists sub-edition issues as fixed-height covers and reports a tapped cover's issue to the
 * listener given to setItems. Each view holder passes clicks back to onIssueClicked, which
 * forwards them until release() clears the listener.
 */
package app.shelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.BaseIssueAdapter;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import javax.inject.Inject;

import java.util.List;

/**
 * Covers of an issue's sub-editions in the sub-edition picker. A tap asks the picker to open or
 * download that sub-edition.
 */
public class ShelfSubmutationAdapter extends BaseIssueAdapter {

    @Inject
    public ShelfSubmutationAdapter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    /**
     * Replaces listener and list together, then refreshItems redraws; call it again after
     * release() to get clicks back.
     */
    public void setItems(ShelfSubmutationsListener listener, List<IssueResponse> issues) {
        issueListener = listener;
        issueList = issues;
        refreshItems();
    }

    /**
     * Lets go of the picker when its view goes away.
     */
    public void release() {
        issueListener = null;
    }

    @NonNull
    @Override
    public IssueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false);
        return new IssueViewHolder(view, this, IssueViewHolder.Style.FIXED_HEIGHT, -1, -1);
    }

    @Override
    public void onIssueClicked(int position) {
        // Taps after release() and positions outside 0 to getItemCount() - 1, such as -1, are
        // dropped rather than throwing.
        if (issueListener != null && position >= 0 && position < getItemCount()) {
            issueListener.onIssueLoaded(issueList.get(position));
        }
    }
}
