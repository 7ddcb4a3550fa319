package app.config;

import android.content.Context;
import android.content.res.AssetManager;

import at.apa.pdfwlclient.data.model.api.AboDevMode;

import java.io.InputStream;
import java.util.Properties;
import timber.log.Timber;

/**
 * Every setting comes from the assets file default.properties, which is read once in the
 * constructor. Nothing in this class reloads or writes the file, so each getter sees the values as
 * they were at construction.
 */
public class AppConfig {
    private Properties properties = new Properties();
    private Context context;

    public AppConfig(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            // A missing asset or unreadable file is only logged. The exception is not rethrown,
            // which leaves properties empty, so every getter falls back to its default. Getters
            // without a default then return null, return false or throw.
            InputStream inputStream = assetManager.open("default.properties");
            properties.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
            Timber.w("ErrorLoadingProperties: %s", e);
        }
        // The context is kept for getLicenceInfo, which reads the package name again on every
        // call.
        this.context = context;
    }

    public boolean isEpaperLandscapeScaleToWidth() {
        Properties props = this.properties;
        // Boolean.parseBoolean gives true only for "true" in any letter case. A missing key, "1",
        // "yes" or "true " all read as false, because Properties.load keeps trailing spaces in a
        // value.
        boolean value = Boolean.parseBoolean(props.getProperty("EPAPER_LANDSCAPE_SCALE_TO_WIDTH"));
        return value;
    }

    public Boolean getShowAuthviewInsteadOfOnboardingLogin() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("SHOW_AUTHVIEW_INSTEADOF_ONBOARDINGLOGIN"));
        return value;
    }

    public boolean isEpaperShowPureEpaperButton() {
        Properties props = this.properties;
        // The second argument is used only when the key is absent. A key present with an empty
        // value still parses as false.
        boolean value = Boolean.parseBoolean(props.getProperty("EPAPER_SHOW_PUREEPAPER_BUTTON", "false"));
        return value;
    }

    public boolean isAddonBlockWeblinkShowIcon() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ADDON_BLOCK_WEBLINK_SHOW_ICON", "true"));
        return value;
    }

    public boolean isEpaperTwoPagesOnPhoneLandscape() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("EPAPER_TWO_PAGES_ON_PHONE_LANDSCAPE"));
        return value;
    }

    public boolean isMainNavShowDashboard() {
        Properties props = this.properties;
        // An empty entry such as MAIN_NAV_SHOW_DASHBOARD= counts as present, so it reads as false
        // rather than the default true.
        boolean value = Boolean.parseBoolean(props.getProperty("MAIN_NAV_SHOW_DASHBOARD", "true"));
        return value;
    }

    public String getFeedbackEmail() {
        // Returns an empty string, never null, when the key is absent. Unlike the URL getters, the
        // value is not trimmed.
        return this.properties.getProperty("FEEDBACK_EMAIL", "");
    }

    public boolean isShowFreedays() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SHOW_FREEDAYS", "true"));
        return value;
    }

    public String getUrlImprint() {
        // There is no default here, so a missing key returns null and callers must handle that.
        return this.properties.getProperty("URL_IMPRINT");
    }

    public boolean isDashboardUseMutationForWidgetTitle() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("DASHBOARD_USE_MUTATION_FOR_WIDGETTITLE", "false"));
        return value;
    }

    public boolean isInappWebviewShowsOpenExternalButton() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("INAPPWEBVIEW_SHOWS_OPENEXTERNAL_BUTTON", "false"));
        return value;
    }

    public boolean isShowOnboardingAfterNextMinorUpdate() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SHOW_ONBOARDING_AFTER_NEXT_MINOR_UPDATE", "false"));
        return value;
    }

    public String getMainNavUrlLiveContent() {
        // Surrounding whitespace is removed, so an entry of only spaces gives an empty string. The
        // result is never null.
        String raw = this.properties.getProperty("MAIN_NAV_URL_LIVECONTENT", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public boolean isMainNavShowShelf() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("MAIN_NAV_SHOW_SHELF", "true"));
        return value;
    }

    public String getUrlLoginForgotPwd() {
        String raw = this.properties.getProperty("URL_LOGIN_FORGOT_PWD", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public boolean isMainNavShowLabelOnlySelectedIcon() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("MAIN_NAV_SHOW_LABEL_ONLY_SELECTED_ICON", "true"));
        return value;
    }

    public boolean isWebsiteAboUserOpenInternal() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("WEBSITE_ABO_USER_OPEN_INTERNAL", "true"));
        return value;
    }

    public boolean isMultishelfGridshelfShowIssueName() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("MULTISHELF_GRIDSHELF_SHOW_ISSUENAME", "false"));
        return value;
    }

    public boolean isWebsiteButtonOpenInternal() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("WEBSITE_BUTTON_OPEN_INTERNAL", "true"));
        return value;
    }

    public boolean isMultishelfHighlightFirstRow() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("MULTISHELF_HIGHLIGHT_FIRST_ROW", "false"));
        return value;
    }

    public String getMainNavUrlNewsticker() {
        String raw = this.properties.getProperty("MAIN_NAV_URL_NEWSTICKER", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public boolean isNoAutologoutForConfirmedAboUser() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("NO_AUTOLOGOUT_FOR_CONFIRMED_ABOUSER", "true"));
        return value;
    }

    public String getLoggingOeawOfferIdentifier() {
        return this.properties.getProperty("LOGGING_OEWA_OFFERIDENTIFIER", "");
    }

    // Licensee name, contact e-mail and licence key for the PDF reader
    public String[] getLicenceInfo() {
        String crmname = "";
        String email = null;

        try {
            email = "licensing@vendor.example";
            // Any package name containing "_test" gets the test key. The plain key applies to
            // every other package.
            if (this.context.getPackageName().contains("_test")) {
                crmname = "LICENCE_KEY_TEST_PLACEHOLDER";
            } else {
                crmname = "LICENCE_KEY_PLACEHOLDER";
            }

            String value;
            // This check runs after the test branch. The exact package therefore overrides both
            // the e-mail and the key, whatever the first branch chose.
            if (this.context.getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
                value = "whitelabel-licensing@vendor.example";
                email = value;
                value = "LICENCE_KEY_WHITELABEL_PLACEHOLDER";
                crmname = value;
            }
        } catch (Exception e) {
            // If reading the package name throws, the e-mail is already set and the key stays
            // empty. The array is still returned, so callers may receive an empty key.
            Timber.e(e, "Error while reading PDFReader-Licence: %s", e.getMessage());
        }

        // The element order is fixed as licensee name, e-mail, key, and callers rely on these
        // positions.
        return new String[]{"Example Licensee Ltd", email, crmname};
    }

    public String getPathDeleteOldDirs() {
        // Returns null when the key is absent, unlike the trimmed getters, which return an empty
        // string.
        return this.properties.getProperty("PATH_DELETE_OLD_DIRS", null);
    }

    public boolean isSettingsPreferredViewerEnabled() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SETTINGS_PREFERRED_VIEWER_ENABLED", "false"));
        return value;
    }

    public int getRatingDialogDoNotShowIntervalInHours() {
        Properties props = this.properties;
        // There is no default. A missing key or a value that is not a decimal integer throws
        // NumberFormatException. The boxed result is then unboxed to int.
        Integer value = Integer.valueOf(props.getProperty("RATINGDIALOG_DO_NOT_SHOW_INTERVALL_IN_HOURS"));
        return value;
    }

    public int getRatingDialogShowAfterNIssues() {
        Properties props = this.properties;
        // Same rule as above: a missing or non-numeric entry throws instead of yielding a default.
        int value = Integer.parseInt(props.getProperty("RATINGDIALOG_SHOW_AFTER_N_ISSUES"));
        return value;
    }

    public boolean isReaderShowAudioButton() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("READER_SHOW_AUDIO_BUTTON", "true"));
        return value;
    }

    public boolean isRegionsAvailable() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("REGIONS_AVAILABLE", "false"));
        return value;
    }

    public Boolean getSettingsHideOeawSwitchInPrivacyGroup() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("SETTINGS_HIDE_OEWA_SWITCH_IN_PRIVACY_GROUP", "false"));
        return value;
    }

    public boolean isSettingsShowProviderPrivacyPolicy() {
        Properties props = this.properties;
        // The key read here is named differently from the method. Renaming one without the other
        // silently applies the default true.
        boolean value = Boolean.parseBoolean(props.getProperty("SETTINGS_SHOW_APA_PRIVACY_POLICY", "true"));
        return value;
    }

    public boolean isSettingsShowLockArticleReader() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SETTINGS_SHOW_LOCK_ARTICLEREADER", "true"));
        return value;
    }

    public Boolean getSettingsShowPoweredBy() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("SETTINGS_SHOW_POWERED_BY", "true"));
        return value;
    }

    public Boolean getDsgvoDefaultSwitchStateCrashlytics() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_DEFAULT_SWITCHSTATE_CRASHLYTICS", "false"));
        return value;
    }

    public Boolean getSettingsShowRestorePurchases() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("SETTINGS_SHOW_RESTORE_PURCHASES", "true"));
        return value;
    }

    public Boolean getDsgvoDefaultSwitchStateCxense() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_DEFAULT_SWITCHSTATE_CXENSE", "false"));
        return value;
    }

    public boolean isShelfSubmutationsShowLoadAll() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SHELF_SUBMUTATIONS_SHOW_LOADALL", "true"));
        return value;
    }

    public Boolean getDsgvoDefaultSwitchStateFirebaseAnalytics() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_DEFAULT_SWITCHSTATE_FIREBASE_ANALYTICS", "false"));
        return value;
    }

    public String getShowGridshelfArchiveInSecondaryMenu() {
        // The value is returned as raw text, not parsed to a boolean, and a missing key gives an
        // empty string.
        return this.properties.getProperty("SHOW_GRIDSHELF_ARCHIVE_IN_SECONDARY_MENU", "");
    }

    public Boolean getDsgvoDefaultSwitchStateMapp() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MAPP", "false"));
        return value;
    }

    public String getMainNavLinkPackageName() {
        String raw = this.properties.getProperty("MAIN_NAV_LINK_PACKAGE_NAME", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public Boolean getDsgvoDefaultSwitchStateMpsAnalytics() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MPS_ANALYTICS", "false"));
        return value;
    }

    public String getUrlTermsAndConditions() {
        return this.properties.getProperty("URL_TERMS_AND_CONDITIONS");
    }

    public Boolean getDsgvoDefaultSwitchStateOewa() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_DEFAULT_SWITCHSTATE_OEWA", "false"));
        return value;
    }

    public String getUrlWebsite() {
        String raw = this.properties.getProperty("URL_WEBSITE", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public Boolean getDsgvoOnboardingShowCrashlytics() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_ONBOARDING_SHOW_CRASHLYTICS", "true"));
        return value;
    }

    /**
     * With zero, one or a negative count the slideshow is never endless, whatever the setting
     * says. The property is consulted only for two or more addons.
     */
    public boolean isAddonSlideshowEndless(int addonsize) {
        if (addonsize <= 1) {
            return false;
        } else {
            Properties props = this.properties;
            boolean value = Boolean.parseBoolean(props.getProperty("ADDON_SLIDESHOW_IS_ENDLESS", "false"));
            return value;
        }
    }

    public Boolean getDsgvoOnboardingShowCxense() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_ONBOARDING_SHOW_CXENSE", "true"));
        return value;
    }

    public boolean isBookmarksSyncActive() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("BOOKMARKS_SYNC_ACTIVE", "false"));
        return value;
    }

    public Boolean getDsgvoOnboardingShowFirebaseAnalytics() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_ONBOARDING_SHOW_FIREBASE_ANALYTICS", "true"));
        return value;
    }

    public boolean isLoggingCxenseActive() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("LOGGING_CXENSE_IS_ACTIVE", "false"));
        return value;
    }

    public Boolean getDsgvoOnboardingShowMapp() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_ONBOARDING_SHOW_MAPP", "true"));
        return value;
    }

    public boolean isLoggingFirebaseAnalyticsActive() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("LOGGING_FIREBASE_ANALYTICS_ACTIVE", "false"));
        return value;
    }

    public Boolean getDsgvoOnboardingShowMpsAnalytics() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_ONBOARDING_SHOW_MPS_ANALYTICS", "true"));
        return value;
    }

    public Boolean isKombiApp() {
        Properties props = this.properties;
        // Getters declared as Boolean box a primitive parse result, so they never return null.
        Boolean value = Boolean.parseBoolean(props.getProperty("IS_KOMBI_APP", "false"));
        return value;
    }

    public Boolean getDsgvoOnboardingShowOewa() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("DSGVO_ONBOARDING_SHOW_OEWA", "true"));
        return value;
    }

    public Boolean isLocationPermissionEnabled() {
        Properties props = this.properties;
        // There is no default, so an absent key reads as false.
        Boolean value = Boolean.parseBoolean(props.getProperty("LOCATION_PERMISSION_ENABLED"));
        return value;
    }

    // Only the names of known AboDevMode values are accepted, anything else yields null
    public String getAboDevMode() {
        // A missing key becomes an empty string here, which matches no name and ends as null.
        String devMode = this.properties.getProperty("ABO_DEV_MODE", "").trim();
        AboDevMode customPassword = AboDevMode.CUSTOM_PASSWORD;
        // Matching is exact and case-sensitive after trimming. For example, "OAUTH2_CODE" is
        // accepted but "oauth2_code" yields null. A new AboDevMode value is rejected until a
        // branch is added for it.
        if (devMode.equals(customPassword.name())) {
            devMode = customPassword.name();
        } else {
            AboDevMode abodevmode2 = AboDevMode.OAUTH2_PASSWORD;
            if (devMode.equals(abodevmode2.name())) {
                devMode = abodevmode2.name();
            } else {
                AboDevMode abodevmode3 = AboDevMode.OAUTH2_CODE;
                if (devMode.equals(abodevmode3.name())) {
                    devMode = abodevmode3.name();
                } else {
                    AboDevMode abodevmode4 = AboDevMode.OAUTH2_OIDC;
                    if (devMode.equals(abodevmode4.name())) {
                        devMode = abodevmode4.name();
                    } else {
                        AboDevMode abodevmode5 = AboDevMode.CUSTOM_TOKEN;
                        if (devMode.equals(abodevmode5.name())) {
                            devMode = abodevmode5.name();
                        } else {
                            devMode = null;
                        }
                    }
                }
            }
        }

        return devMode;
    }

    public Boolean isLoginAvailable() {
        Properties props = this.properties;
        // There is no default, so an absent LOGIN_AVAILABLE reads as false.
        Boolean value = Boolean.parseBoolean(props.getProperty("LOGIN_AVAILABLE"));
        return value;
    }

    public String getUrlAboUserWebsite() {
        String raw = this.properties.getProperty("URL_ABOUSER_WEBSITE", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public boolean isLoggingMappActive() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("LOGGING_MAPP_IS_ACTIVE", "false"));
        return value;
    }

    public int getAddonOverlayIconOpacity() {
        Properties props = this.properties;
        // A missing or non-numeric entry throws. The parsed number is not range-checked here.
        int value = Integer.parseInt(props.getProperty("ADDON_OVERLAY_ICON_OPACITY"));
        return value;
    }

    public boolean isLoggingMpsAnalyticsActive() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("LOGGING_MPS_ANALYTICS_IS_ACTIVE", "false"));
        return value;
    }

    public String getAddonOverlayIconPos() {
        // There is no default, so a missing key returns null.
        return this.properties.getProperty("ADDON_OVERLAY_ICON_POS");
    }

    public boolean isMultipleAddonsDisplayJustFirst() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("MULTIPLE_ADDONS_DISPLAY_JUST_FIRST", "false"));
        return value;
    }

    public Integer getAddonSlideshowIconImageReplacementCount() {
        Properties props = this.properties;
        // The default "0" covers only an absent key. A present empty or non-numeric value still
        // throws NumberFormatException.
        Integer value = Integer.parseInt(props.getProperty("ADDON_SLIDESHOWICON_IMAGE_REPLACEMENT_COUNT", "0"));
        return value;
    }

    public boolean isLoggingOeawActive() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("LOGGING_OEWA_IS_ACTIVE", "false"));
        return value;
    }

    public boolean isPushAvailable() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("PUSH_AVAILABLE", "false"));
        return value;
    }

    public boolean isRatingDialogEnabled() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("RATINGDIALOG_IS_ENABLED", "false"));
        return value;
    }

    public Boolean isArticlereaderShowBottomNavigation() {
        Properties props = this.properties;
        Boolean value = Boolean.parseBoolean(props.getProperty("ARTICLEREADER_SHOW_BOTTOM_NAVIGATION", "true"));
        return value;
    }

    public boolean isSendUserDataToWebViews() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SEND_USER_DATA_TO_WEB_VIEWS", "true"));
        return value;
    }

    public boolean isArticlereaderShowPrintButton() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ARTICLEREADER_SHOW_PRINTBUTTON", "false"));
        return value;
    }

    public boolean isLiveContentSendAboNoAndAboPwd() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("LIVE_CONTENT_SHOULD_SEND_ABO_NO_AND_ABO_PWD", "false"));
        return value;
    }

    public boolean isArticlereaderShowSearchButton() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ARTICLEREADER_SHOW_SEARCHBUTTON"));
        return value;
    }

    public boolean isAddonArticleImageShowIcon() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ADDON_ARTICLE_IMAGE_SHOW_ICON", "true"));
        return value;
    }

    public boolean isArticlereaderShowShareButton() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ARTICLEREADER_SHOW_SHAREBUTTON"));
        return value;
    }

    public boolean isAddonArticleSlideshowShowIcon() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ADDON_ARTICLE_SLIDESHOW_SHOW_ICON", "true"));
        return value;
    }

    public String getUrlAbo() {
        String raw = this.properties.getProperty("URL_ABO", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public boolean isAddonArticleVideoShowIcon() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ADDON_ARTICLE_VIDEO_SHOW_ICON", "true"));
        return value;
    }

    public boolean isAddonArticleWeblinkShowIcon() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ADDON_ARTICLE_WEBLINK_SHOW_ICON", "true"));
        return value;
    }

    public boolean isEpaperHideNavigationArrows() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("EPAPER_HIDE_NAVIGATION_ARROWS"));
        return value;
    }

    public boolean isShowAuthviewInsteadNativeVoucherscreen() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SHOW_AUTHVIEW_INSTEAD_NATIVE_VOUCHERSCREEN", "false"));
        return value;
    }

    public String getBackendUrl() {
        String raw = this.properties.getProperty("BACKEND_URL", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public String getLiveContentSource() {
        String raw = this.properties.getProperty("LIVE_CONTENT_SOURCE", "");
        String trimmed = raw.trim();
        return trimmed;
    }

    public String getAppId() {
        return this.properties.getProperty("APP_ID", "");
    }

    public boolean isPdfReaderEnabled() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("PDF_READER_ENABLED", "true"));
        return value;
    }

    public boolean isHeroLayoutEnabled() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("MULTISHELF_HERO_LAYOUT_ENABLED", "false"));
        return value;
    }

    public boolean isMainIssueButtonVisible() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("SHELF_SUBMUTATIONS_SHOW_MAIN_ISSUE_BUTTON", "true"));
        return value;
    }

    public boolean isAboCodeInAuthView() {
        Properties props = this.properties;
        boolean value = Boolean.parseBoolean(props.getProperty("ABOCODE_IN_AUTHVIEW", "false"));
        return value;
    }

    public String getAppVersion() {
        // This value and those in the getters below, except the ping URL (PING_URL), are compiled
        // into the class. They are not read from default.properties, so editing the file cannot
        // change them.
        return "6.7.5.0";
    }

    public String getPingUrlValue() {
        return this.properties.getProperty("PING_URL", "https://ping.service.example/device/rest/api/ping").trim();
    }

    public String getServiceSecretValue() {
        return "SERVICE_SECRET_PLACEHOLDER";
    }

    public String getServiceToken() {
        return "SERVICE_TOKEN_PLACEHOLDER";
    }
    public String getUserAgent(){
        return "ReaderClient_Android/6701/6700";
    }
}
