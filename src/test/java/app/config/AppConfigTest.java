/*
 * Checks AppConfig under Robolectric in two ways. Built on the real application, it reads the
 * bundled properties file and returns the values written there. Built on a context whose getAssets
 * throws, it cannot read the file and each getter falls back to its own default. The second test
 * also shows that a numeric getter with no usable default throws NumberFormatException rather than
 * returning a number.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AppConfig read from the shipped default.properties, and its defaults when the file is missing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    @Test
    public void readsTheShippedPropertiesFile() {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());

        assertEquals("http://127.0.0.1:8089/", config.getBackendUrl());
        assertEquals("http://127.0.0.1:8089/device/rest/api/ping", config.getPingUrlValue());
        assertTrue(config.isLoginAvailable());
        assertEquals(5, config.getRatingDialogShowAfterNIssues());
        assertEquals(72, config.getRatingDialogDoNotShowIntervalInHours());
        assertEquals("archive", config.getShowGridshelfArchiveInSecondaryMenu());
        // ABO_DEV_MODE is empty, which matches no mode
        assertNull(config.getAboDevMode());
    }

    @Test
    public void withoutTheFileGettersFallBackToTheirDefaults() {
        // A ContextWrapper whose getAssets throws leaves the properties file unreadable, which
        // drives every getter below to its fallback.
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        };
        AppConfig config = new AppConfig(noAssets);

        assertTrue(config.isMainNavShowDashboard());
        assertFalse(config.isLoginAvailable());
        assertNull(config.getUrlImprint());
        assertEquals("", config.getUrlWebsite());
        assertEquals("", config.getBackendUrl());
        // Unlike the backend URL, which falls back to an empty string, the ping URL keeps a
        // built-in default.
        assertEquals("https://ping.service.example/device/rest/api/ping", config.getPingUrlValue());
        assertEquals(Integer.valueOf(0), config.getAddonSlideshowIconImageReplacementCount());
        assertFalse(config.isAddonSlideshowEndless(5));
        // The rating-dialog count has no default that parses, so asking for it throws instead of
        // yielding a number.
        assertThrows(NumberFormatException.class, config::getRatingDialogShowAfterNIssues);
    }
}
