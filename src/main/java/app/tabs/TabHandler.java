package app.tabs;

import android.content.Context;

import app.config.AppSettings;

/**
 * Activity-scoped holder of the context and settings for tab handling; the activity module
 * provides it.
 */
public class TabHandler {

    private final Context context;
    private final AppSettings settings;

    public TabHandler(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
