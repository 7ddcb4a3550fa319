package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import app.config.AppConfig;
import app.config.AppSettings;

import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import helper.ViewUtil;

/**
 * Assigns the fragment's package-private dependency fields. These run when inject(this) is called
 * in onCreate, so the fields are unset before that point.
 */
public final class UserGuidanceBottomSheetFragmentInjector {

    public static void injectSessionStore(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, FileUtil sessionStore) {
        userGuidanceBottomSheetFragment.sessionStore = sessionStore;
    }
    public static void injectArticleReaderSettings(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, AppConfig articleReaderSettings) {
        userGuidanceBottomSheetFragment.articleReaderSettings = articleReaderSettings;
    }
    public static void injectMaintenanceConfig(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, AppSettings maintenanceConfig) {
        userGuidanceBottomSheetFragment.maintenanceConfig = maintenanceConfig;
    }
    public static void injectUrlOpener(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, UrlHelper urlOpener) {
        userGuidanceBottomSheetFragment.urlOpener = urlOpener;
    }
    public static void injectAppComponent(UserGuidanceBottomSheetFragment userGuidanceBottomSheetFragment, ViewUtil appComponent) {
        userGuidanceBottomSheetFragment.appComponent = appComponent;
    }
}
