package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import androidx.annotation.DrawableRes;

/**
 * One page of a paged guidance sheet: a title, a text and an optional icon (0 for none).
 */
public class UserGuidanceItem {

    private final String title;
    private final String text;
    @DrawableRes
    private final int iconResId;

    public UserGuidanceItem(String title, String text, @DrawableRes int iconResId) {
        this.title = title;
        this.text = text;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }
}
