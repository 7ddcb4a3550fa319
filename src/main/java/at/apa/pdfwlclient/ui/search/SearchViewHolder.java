/*
 * Binds one search result card: the issue title, date, header and lead text, a status icon shown
 * only for readable results, and a click that reports the result to the SearchListener. After the
 * plain text is set, the header and lead are redrawn with matches highlighted. In archive scope
 * the text carries <hl>...</hl> markers, which are stripped and highlighted wherever they occur.
 * Otherwise the listener's search pattern is compiled as a case-insensitive regular expression and
 * only its first match is highlighted.
 */
package at.apa.pdfwlclient.ui.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchViewHolder  extends RecyclerView.ViewHolder {

    @BindView(R.id.search_cardview)
    CardView mCardView;
    @BindView(R.id.search_mutationname)
    TextView tvMutationName;
    @BindView(R.id.search_header)
    TextView tvHeader;
    @BindView(R.id.search_date)
    TextView tvDate;
    @BindView(R.id.search_lead)
    TextView tvLead;
    @BindView(R.id.search_statusicon)
    ImageView ivStatusIcon;

    private SearchListener listener;

    public SearchViewHolder(View itemView, SearchListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    private void onCardClicked(SearchResult result, View v){
        listener.onResultSelected(result);
    }

    private void highlightSearchTerms(TextView tvLead, TextView tvHeader, SearchResult result){
        String searchText = result.getSearchText();
        String searchHeader = result.getSearchHeader();
        if (listener.getSearchMode() == BaseActivity.SearchScope.ARCHIVE) {
            Pattern pattern = Pattern.compile("<hl>.*?</hl>", Pattern.CASE_INSENSITIVE);
            tvLead.setText(searchText);
            // Plain text is set first, so an empty or null value still replaces whatever a
            // recycled row showed before.
            if (!TextUtils.isEmpty(searchText))
                tvLead.setText(buildHighlightedText(tvLead.getContext(), searchText, pattern));
            tvHeader.setText(searchHeader);
            if (!TextUtils.isEmpty(searchHeader))
                tvHeader.setText(buildHighlightedText(tvHeader.getContext(), searchHeader, pattern));
        } else {
            // getSearchPattern() is read as a regex, so dots or brackets in it act as regex
            // syntax.
            Pattern pattern = Pattern.compile(listener.getSearchPattern(), Pattern.CASE_INSENSITIVE);
            tvLead.setText(searchText);
            if(!TextUtils.isEmpty(searchText))
                highlight(tvLead, searchText, pattern);
            tvHeader.setText(searchHeader);
            if(!TextUtils.isEmpty(searchHeader))
                highlight(tvHeader, searchHeader, pattern);
        }
    }

    public void bind(SearchResult result, int position) {
        tvMutationName.setText(result.getIssueTitle());
        tvHeader.setText(result.getSearchHeader());
        tvDate.setText(result.getIssueDate());
        tvLead.setText(result.getSearchText());

        // INVISIBLE rather than GONE keeps the icon's space, so the rows line up whether or not a
        // result is readable.
        if (result.isReadable())
            ivStatusIcon.setVisibility(View.VISIBLE);
        else
            ivStatusIcon.setVisibility(View.INVISIBLE);

        // Re-set on every bind because a recycled holder may now show a different result.
        mCardView.setOnClickListener(view -> onCardClicked(result, view));
        // Runs last so its highlighted text replaces the plain header and lead set above.
        highlightSearchTerms(tvLead, tvHeader, result);
    }

    public void highlight(TextView view, String originalText, Pattern pattern){

        BackgroundColorSpan bgSpan = new BackgroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.search_mark_searchterm));
        ForegroundColorSpan fgSpan = new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.search_mark_searchterm_text));

        Matcher m = pattern.matcher(originalText);
        if(m.find()){
            String secondMatch = m.group();
            // The SPANNABLE buffer type makes getText() return a Spannable, which the cast below
            // relies on.
            view.setText(originalText, TextView.BufferType.SPANNABLE);
            // Only the first match is marked, and its start is found by indexOf of the matched
            // text.
            int startIdx = originalText.indexOf(secondMatch);
            int endIdx = startIdx + secondMatch.length();
            Spannable spantxt = (Spannable) view.getText();
            spantxt.setSpan(bgSpan, startIdx, endIdx, 0);
            spantxt.setSpan(fgSpan, startIdx, endIdx, 0);
        }
    }

    public SpannableStringBuilder buildHighlightedText(Context context, String input, Pattern pattern){
        StringBuffer sb = new StringBuffer();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        Matcher matcher = pattern.matcher(input);
        while (matcher.find()){
            // appendReplacement appends the text since the previous match plus the replacement, so
            // sb is cleared each time to pass only the new segment to builder.
            sb.setLength(0);

            String searchTerm = matcher.group();

            // Strip the surrounding <hl> and </hl> tags
            String modSearchTerm = searchTerm.substring(4, searchTerm.length()-5);
            // quoteReplacement keeps a $ or \ in the term from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(modSearchTerm));
            builder.append(sb.toString());

            // Example: for "a <hl>Wien</hl> b" the first match appends "a Wien", so start is 6 - 4
            // = 2 and both spans cover "Wien" from 2 to 6.
            int start = builder.length() - modSearchTerm.length();

            BackgroundColorSpan bgSpan = new BackgroundColorSpan(ContextCompat.getColor(context, R.color.search_mark_searchterm));
            ForegroundColorSpan fgSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_mark_searchterm_text));
            builder.setSpan(bgSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(fgSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.setLength(0);
        // Adds the text after the last match, or the whole input when nothing matched.
        matcher.appendTail(sb);
        builder.append(sb.toString());

        return builder;
    }
}
