/*
 * Backs a ListView of search filters drawn as radio buttons, where tapping a row makes it the only
 * checked item. Each row shows a SearchFilterItem's name and checked flag. A click clears the flag
 * on every item, sets it on the tapped one, reports that item's name to the listener and refreshes
 * the list so the rows redraw from the changed items.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import at.apa.pdfwlclient.data.model.SearchFilterItem;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.List;

class FilterItemAdapter extends BaseAdapter {

    private List<SearchFilterItem> items;
    private OnFilterSelectedListener listener;
    private LayoutInflater inflater;

    public FilterItemAdapter(LayoutInflater inflater, List<SearchFilterItem> items) {
        this.items = items;
        this.inflater = inflater;
    }

    public void setListener(OnFilterSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FilterViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_filter, parent, false);
            holder = new FilterViewHolder();
            holder.radioButton = convertView.findViewById(R.id.checkbox_search_filter);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        final SearchFilterItem filterItem = items.get(position);
        holder.radioButton.setText(filterItem.getCheckboxName());
        holder.radioButton.setChecked(filterItem.isChecked());
        // The click listener is replaced on every bind because a recycled row can show a different
        // item.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a listener the click leaves every item's checked flag unchanged.
                if(listener!=null)
                {
                    for(SearchFilterItem item: items)
                        item.setChecked(false);
                    filterItem.setChecked(true);

                    listener.onFilterSelected(filterItem.getCheckboxName());
                    // Runs after the flags change, so every visible row rebinds and the previously
                    // checked row shows unchecked.
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    public interface OnFilterSelectedListener{
        void onFilterSelected(String tag);
    }

    public class FilterViewHolder {
        RadioButton radioButton;
    }
}
