/*
 * Static setters that put each dependency into the matching package-private field of
 * UserGuidanceBottomSheetFragment; some parameter names differ from their types, but each value is
 * stored exactly as passed. They must run before onCreate's code uses those fields.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import app.config.AppConfig;
import app.config.AppSettings;

import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import helper.ViewUtil;

public final class UserGuidanceBottomSheetFragmentInjector {

    public static void injectFileUtil(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, FileUtil sessionStore) {
        userGuidanceBottomSheetFragment.fileUtil = sessionStore;
    }
    public static void injectAppConfig(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, AppConfig articleReaderSettings) {
        userGuidanceBottomSheetFragment.appConfig = articleReaderSettings;
    }
    public static void injectAppSettings(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, AppSettings maintenanceConfig) {
        userGuidanceBottomSheetFragment.appSettings = maintenanceConfig;
    }
    public static void injectUrlOpener(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, UrlHelper urlOpener) {
        userGuidanceBottomSheetFragment.urlOpener = urlOpener;
    }
    public static void injectViewUtil(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, ViewUtil appComponent) {
        userGuidanceBottomSheetFragment.viewUtil = appComponent;
    }
}
