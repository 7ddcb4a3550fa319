/*
 * One static setter that stores the given DownloadManagerUtil in the activity's imageLoader field,
 * replacing any earlier value.
 */
package at.apa.pdfwlclient.util.dev;

import at.apa.pdfwlclient.util.DownloadManagerUtil;

/**
 * Assigns TestImageCacheActivity's package-visible injected field.
 */
public final class TestImageCacheActivityInjector {

    public static void injectImageLoader(TestImageCacheActivity instance, DownloadManagerUtil value) {
        instance.imageLoader = value;
    }
}
