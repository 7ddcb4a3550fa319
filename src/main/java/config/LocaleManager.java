package config;

import android.content.Context;

import app.config.AppSettings;

/**
 * Locale settings of the app; the dependency graph only builds it.
 */
public class LocaleManager {

    public LocaleManager(Context context, AppSettings appSettings) {
    }
}
