/*
 * Supplies the ViewPager pages for the two paged guidance types, one page per UserGuidanceItem.
 * The type picks the page layout, and each page shows the item's title, text and icon.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.List;

public class UserGuidancePagerAdapter extends PagerAdapter {
    private List<UserGuidanceItem> items;
    private UserGuidanceBottomSheetFragment.UserGuidanceType type;

    public UserGuidancePagerAdapter(UserGuidanceBottomSheetFragment.UserGuidanceType type, List<UserGuidanceItem> items) {
        this.type = type;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Pages are the inflated views themselves, so a page object matches only its own view.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    /**
     * Inflates without a parent and then adds the page to the container itself. Only the two paged
     * types pick a layout, so the adapter must be built with one of them.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (type.name().equals(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name())) {
            view = inflater.inflate(R.layout.item_userguidance_pdfgestures, null);
        } else if (type.name().equals(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name())) {
            view = inflater.inflate(R.layout.item_userguidance_articlereadericons, null);
        }
        //Gesture / Icon Item
        TextView title = view.findViewById(R.id.userguidance_title);
        TextView text = view.findViewById(R.id.userguidance_text);
        ImageView icon = view.findViewById(R.id.userguidance_icon);
        UserGuidanceItem item = items.get(position);
        // Empty titles or texts leave the layout's default text in place; non-empty ones are
        // trimmed, so "  Tap " shows as "Tap".
        if (!StringUtils.isEmpty(item.getTitle())) {
            title.setText(item.getTitle().trim());
        }
        if (!StringUtils.isEmpty(item.getText())) {
            text.setText(item.getText().trim());
        }
        // A resource id of 0 means no icon, so the layout's default image is kept.
        if (item.getIconResId() != 0) {
            icon.setImageResource(item.getIconResId());
        }
        // The returned object is the same view that was added, which isViewFromObject relies on.
        container.addView(view);
        return view;
    }

    /**
     * Older overload taking a plain View; it casts the container to ViewPager before removing the
     * page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this position.
        View view = (View) object;
        container.removeView(view);

    }
}
