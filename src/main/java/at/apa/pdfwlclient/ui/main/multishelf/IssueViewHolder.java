package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.BaseIssueAdapter;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

/**
 * One issue cover with name, date and readable state. A tap is handed to the adapter.
 */
public class IssueViewHolder extends RecyclerView.ViewHolder {

    /**
     * FIXED_HEIGHT gives the cover the fixed size it was created with; the hero style, used for
     * the first shelf row, doubles that height.
     */
    public enum Style {
        FIXED_HEIGHT,
        FIXED_HEIGHT_HERO
    }

    @Nullable @BindView(R.id.imageview_cover)
    ImageView ivCover;
    @Nullable @BindView(R.id.textview_issuename)
    TextView tvIssueName;
    @Nullable @BindView(R.id.textview_date)
    TextView tvDate;
    @Nullable @BindView(R.id.imageview_status)
    ImageView ivStatus;

    private final int fixedWidth;
    private final int fixedHeight;

    /**
     * fixedWidth and fixedHeight are pixels; -1 (or any value below 1) keeps the layout's size.
     */
    public IssueViewHolder(View itemView, BaseIssueAdapter adapter, Style style, int fixedWidth, int fixedHeight) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
        setStyle(style);
        itemView.setOnClickListener(v -> adapter.onIssueClicked(getAdapterPosition()));
    }

    public void setStyle(Style style) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (fixedWidth > 0) {
            params.width = fixedWidth;
        }
        if (fixedHeight > 0) {
            params.height = style == Style.FIXED_HEIGHT_HERO ? 2 * fixedHeight : fixedHeight;
        }
        itemView.setLayoutParams(params);
    }

    public void bind(IssueResponse issue, DateFormatter dateFormatter) {
        if (tvIssueName != null) {
            tvIssueName.setText(issue.getIssueName());
        }
        if (tvDate != null) {
            tvDate.setText(dateFormatter.formatDate(issue.getIssueDate()));
        }
        if (ivStatus != null) {
            ivStatus.setVisibility(issue.isReadable() ? View.VISIBLE : View.INVISIBLE);
        }
        if (ivCover != null) {
            Glide.with(ivCover).load(issue.getFirstPageThumbUrl()).into(ivCover);
        }
    }
}
