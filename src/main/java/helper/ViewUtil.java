package helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/**
 * View helpers shared by the screens: empty and offline states, menu icons, sizes.
 */
public class ViewUtil {

    private final Context context;

    public ViewUtil(Context context) {
        this.context = context;
    }

    /**
     * Fills a screen's no-content block for one state type (NOCONTENT_TYPE_OFFLINE_..., _SEARCH,
     * _SEARCH_LOCAL, _SEARCH_LOCAL_ALLISSUES, _SEARCH_NORESULT, _SEARCH_NORESULT_LOCAL,
     * _SEARCH_NORESULT_LOCAL_ALLISSUES). Text views the block does not have are skipped; the
     * block's visibility is left to the caller.
     */
    public void showNoContent(String type, View container) {
        int header;
        int text;
        if (type.startsWith("NOCONTENT_TYPE_OFFLINE")) {
            header = R.string.nocontent_offline_header;
            text = R.string.nocontent_offline_text;
        } else if (type.equals("NOCONTENT_TYPE_SEARCH_LOCAL")) {
            header = R.string.nocontent_search_local_header;
            text = R.string.nocontent_search_local_text;
        } else if (type.equals("NOCONTENT_TYPE_SEARCH_LOCAL_ALLISSUES")) {
            header = R.string.nocontent_search_local_allissues_header;
            text = R.string.nocontent_search_local_allissues_text;
        } else if (type.equals("NOCONTENT_TYPE_SEARCH_NORESULT")) {
            header = R.string.nocontent_noresult_header;
            text = R.string.nocontent_noresult_text;
        } else if (type.equals("NOCONTENT_TYPE_SEARCH_NORESULT_LOCAL")) {
            header = R.string.nocontent_noresult_header;
            text = R.string.nocontent_noresult_local_text;
        } else if (type.equals("NOCONTENT_TYPE_SEARCH_NORESULT_LOCAL_ALLISSUES")) {
            header = R.string.nocontent_noresult_header;
            text = R.string.nocontent_noresult_local_allissues_text;
        } else {
            header = R.string.nocontent_search_header;
            text = R.string.nocontent_search_text;
        }
        setText(container, R.id.tv_nocontent_header, header);
        setText(container, R.id.tv_nocontent_text, text);
        setText(container, R.id.tv_noconnection_header, header);
        setText(container, R.id.tv_noconnection_text, text);
    }

    private static void setText(View container, int viewId, int textId) {
        TextView view = container.findViewById(viewId);
        if (view != null) view.setText(textId);
    }

    /** Tints the icons of all menu items with the colour resource. */
    public void tintMenuIcons(Activity activity, Menu menu, @ColorRes int color) {
        if (activity == null || menu == null) return;
        int tint = ContextCompat.getColor(activity, color);
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(icon, tint);
                menu.getItem(i).setIcon(icon);
            }
        }
    }

    /** Shows or hides a menu item; a missing item is ignored. */
    public void setMenuItemVisible(MenuItem item, boolean visible) {
        if (item != null) item.setVisible(visible);
    }

    /** Enables back and forward as far as the web view's history allows. */
    public void updateWebMenu(WebView webView, Menu menu) {
        MenuItem back = menu.findItem(R.id.menu_back);
        MenuItem forward = menu.findItem(R.id.menu_forward);
        if (back != null) back.setEnabled(webView.canGoBack());
        if (forward != null) forward.setEnabled(webView.canGoForward());
    }

    public int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The height of the status bar, 0 when the system has none. */
    public int topInset() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** The theme's action bar height in pixels. */
    public int getToolbarHeight() {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return height;
    }

    /** Width and height of the activity's display in pixels. */
    public int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Fades the view in or out over durationMs; faded out it is GONE. */
    public void animateVisibility(View view, boolean visible, int durationMs) {
        if (view == null) return;
        view.animate().cancel();
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(durationMs).setListener(null);
        } else {
            view.animate().alpha(0f).setDuration(durationMs).withEndAction(() -> {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            });
        }
    }

    public void enableButton(ImageButton button) {
        button.setEnabled(true);
        button.setAlpha(1f);
    }

    /** Disabled buttons are shown half transparent. */
    public void disableButton(ImageButton button) {
        button.setEnabled(false);
        button.setAlpha(0.5f);
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
