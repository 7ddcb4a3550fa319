/*
 * Reads the default.properties asset once, in the constructor, into a Properties table and exposes
 * each entry through a typed getter. Boolean getters go through Boolean.parseBoolean, so only
 * "true" in any letter case counts as on. String getters either trim and fall back to an empty
 * string, or return the raw value, which may be null. Integer getters parse on every call and
 * throw if the entry is absent or not a number. A few getters ignore the file and return fixed
 * values. The licence getter picks its values from the package name of the stored Context.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;

import at.apa.pdfwlclient.data.model.api.AboDevMode;

import java.io.InputStream;
import java.util.Properties;
import timber.log.Timber;

public class AppConfig {
    /**
     * Filled only by the constructor and never written again. If the asset cannot be opened or
     * read, loading stops, and each getter falls back to its default (or false) for every key that
     * was not loaded.
     */
    private Properties properties = new Properties();
    /**
     * Read only by getLicenceInfo, which inspects the running package name.
     */
    private Context context;

    public AppConfig(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            // Opened from the APK assets by file name. If no asset has that name, open throws
            // IOException and control goes to the catch below.
            InputStream inputStream = assetManager.open("default.properties");
            properties.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
            // The failure is only logged at warn level, so construction never fails and the app
            // runs on the getters' fallback values instead.
            Timber.w("ErrorLoadingProperties: %s", e);
        }
        // Assigned after the load attempt, so it is set even when loading failed.
        this.context = context;
    }

    public boolean isEpaperLandscapeScaleToWidth() {
        // No default is given, so a missing key reads as null, and Boolean.parseBoolean(null)
        // returns false.
        return Boolean.parseBoolean(this.properties.getProperty("EPAPER_LANDSCAPE_SCALE_TO_WIDTH"));
    }

    /**
     * Returns a boxed Boolean, but parseBoolean never yields null, so callers can unbox the result
     * without a null check.
     */
    public Boolean getShowAuthviewInsteadOfOnboardingLogin() {
        return Boolean.parseBoolean(this.properties.getProperty("SHOW_AUTHVIEW_INSTEADOF_ONBOARDINGLOGIN"));
    }

    public boolean isEpaperShowPureEpaperButton() {
        return Boolean.parseBoolean(this.properties.getProperty("EPAPER_SHOW_PUREEPAPER_BUTTON", "false"));
    }

    public boolean isAddonBlockWeblinkShowIcon() {
        // Defaults to true. Only a value that is present and not equal to true, ignoring case,
        // turns this off; for example, "no" or "1" both give false.
        return Boolean.parseBoolean(this.properties.getProperty("ADDON_BLOCK_WEBLINK_SHOW_ICON", "true"));
    }

    public boolean isEpaperTwoPagesOnPhoneLandscape() {
        return Boolean.parseBoolean(this.properties.getProperty("EPAPER_TWO_PAGES_ON_PHONE_LANDSCAPE"));
    }

    public boolean isMainNavShowDashboard() {
        return Boolean.parseBoolean(this.properties.getProperty("MAIN_NAV_SHOW_DASHBOARD", "true"));
    }

    public String getFeedbackEmail() {
        // Falls back to an empty string rather than null, but is not trimmed, unlike the URL
        // getters.
        return this.properties.getProperty("FEEDBACK_EMAIL", "");
    }

    public boolean isShowFreedays() {
        return Boolean.parseBoolean(this.properties.getProperty("SHOW_FREEDAYS", "true"));
    }

    public String getUrlImprint() {
        // No default, so this returns null when the key is absent.
        return this.properties.getProperty("URL_IMPRINT");
    }

    public boolean isDashboardUseMutationForWidgetTitle() {
        return Boolean.parseBoolean(this.properties.getProperty("DASHBOARD_USE_MUTATION_FOR_WIDGETTITLE", "false"));
    }

    public boolean isInappWebviewShowsOpenExternalButton() {
        return Boolean.parseBoolean(this.properties.getProperty("INAPPWEBVIEW_SHOWS_OPENEXTERNAL_BUTTON", "false"));
    }

    public boolean isShowOnboardingAfterNextMinorUpdate() {
        return Boolean.parseBoolean(this.properties.getProperty("SHOW_ONBOARDING_AFTER_NEXT_MINOR_UPDATE", "false"));
    }

    public String getMainNavUrlLiveContent() {
        // Properties.load already drops leading blanks, but trailing blanks survive, and trim
        // removes them. The empty default keeps trim from being called on null.
        return this.properties.getProperty("MAIN_NAV_URL_LIVECONTENT", "").trim();
    }

    public boolean isMainNavShowShelf() {
        return Boolean.parseBoolean(this.properties.getProperty("MAIN_NAV_SHOW_SHELF", "true"));
    }

    public String getUrlLoginForgotPwd() {
        return this.properties.getProperty("URL_LOGIN_FORGOT_PWD", "").trim();
    }

    public boolean isMainNavShowLabelOnlySelectedIcon() {
        return Boolean.parseBoolean(this.properties.getProperty("MAIN_NAV_SHOW_LABEL_ONLY_SELECTED_ICON", "true"));
    }

    public boolean isWebsiteAboUserOpenInternal() {
        return Boolean.parseBoolean(this.properties.getProperty("WEBSITE_ABO_USER_OPEN_INTERNAL", "true"));
    }

    public boolean isMultishelfGridshelfShowIssueName() {
        return Boolean.parseBoolean(this.properties.getProperty("MULTISHELF_GRIDSHELF_SHOW_ISSUENAME", "false"));
    }

    public boolean isWebsiteButtonOpenInternal() {
        return Boolean.parseBoolean(this.properties.getProperty("WEBSITE_BUTTON_OPEN_INTERNAL", "true"));
    }

    public boolean isMultishelfHighlightFirstRow() {
        return Boolean.parseBoolean(this.properties.getProperty("MULTISHELF_HIGHLIGHT_FIRST_ROW", "false"));
    }

    public String getMainNavUrlNewsticker() {
        return this.properties.getProperty("MAIN_NAV_URL_NEWSTICKER", "").trim();
    }

    public boolean isNoAutologoutForConfirmedAboUser() {
        // Defaults to true, so an absent key leaves this behaviour on.
        return Boolean.parseBoolean(this.properties.getProperty("NO_AUTOLOGOUT_FOR_CONFIRMED_ABOUSER", "true"));
    }

    public String getLoggingOeawOfferIdentifier() {
        return this.properties.getProperty("LOGGING_OEWA_OFFERIDENTIFIER", "");
    }

    // Licensee name, contact e-mail and licence key for the PDF reader
    public String[] getLicenceInfo() {
        // Starts empty so that, if the package lookup throws, the key slot of the result holds an
        // empty string rather than null.
        String crmname = "";
        String email = null;

        try {
            // Assigned before any Context call, so the e-mail slot is filled even if a later step
            // throws.
            email = "licensing@vendor.example";
            // This is a substring match: any package name containing _test, such as one ending in
            // .app_test, takes the test key.
            if (this.context.getPackageName().contains("_test")) {
                crmname = "LICENCE_KEY_TEST_PLACEHOLDER";
            } else {
                crmname = "LICENCE_KEY_PLACEHOLDER";
            }

            String value;
            // Checked after the test branch and by exact equality, so for this one package it
            // overwrites both the e-mail and the key chosen above.
            if (this.context.getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
                value = "whitelabel-licensing@vendor.example";
                email = value;
                value = "LICENCE_KEY_WHITELABEL_PLACEHOLDER";
                crmname = value;
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, and the method still returns a three-element array.
            Timber.e(e, "Error while reading PDFReader-Licence: %s", e.getMessage());
        }

        // The order is fixed: licensee name at index 0, e-mail at 1, key at 2. The name is the
        // same for every package.
        return new String[]{"Example Licensee Ltd", email, crmname};
    }

    public String getPathDeleteOldDirs() {
        // Passing null as the default behaves like the one-argument form: the result is null when
        // the key is absent.
        return this.properties.getProperty("PATH_DELETE_OLD_DIRS", null);
    }

    public boolean isSettingsPreferredViewerEnabled() {
        return Boolean.parseBoolean(this.properties.getProperty("SETTINGS_PREFERRED_VIEWER_ENABLED", "false"));
    }

    public int getRatingDialogDoNotShowIntervalInHours() {
        // No default is given. An absent key leads to Integer.valueOf(null), which throws
        // NumberFormatException, as does any non-numeric value. The text is parsed again on every
        // call.
        return Integer.valueOf(this.properties.getProperty("RATINGDIALOG_DO_NOT_SHOW_INTERVALL_IN_HOURS"));
    }

    public int getRatingDialogShowAfterNIssues() {
        // Same rule as above: the key must hold a plain integer such as 3, or parseInt throws.
        // Trailing blanks are not trimmed here, so "3 " also throws.
        return Integer.parseInt(this.properties.getProperty("RATINGDIALOG_SHOW_AFTER_N_ISSUES"));
    }

    public boolean isReaderShowAudioButton() {
        return Boolean.parseBoolean(this.properties.getProperty("READER_SHOW_AUDIO_BUTTON", "true"));
    }

    public boolean isRegionsAvailable() {
        return Boolean.parseBoolean(this.properties.getProperty("REGIONS_AVAILABLE", "false"));
    }

    public Boolean getSettingsHideOeawSwitchInPrivacyGroup() {
        return Boolean.parseBoolean(this.properties.getProperty("SETTINGS_HIDE_OEWA_SWITCH_IN_PRIVACY_GROUP", "false"));
    }

    public boolean isSettingsShowProviderPrivacyPolicy() {
        return Boolean.parseBoolean(this.properties.getProperty("SETTINGS_SHOW_APA_PRIVACY_POLICY", "true"));
    }

    public boolean isSettingsShowLockArticleReader() {
        return Boolean.parseBoolean(this.properties.getProperty("SETTINGS_SHOW_LOCK_ARTICLEREADER", "true"));
    }

    public Boolean getSettingsShowPoweredBy() {
        return Boolean.parseBoolean(this.properties.getProperty("SETTINGS_SHOW_POWERED_BY", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateCrashlytics() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_CRASHLYTICS", "false"));
    }

    public Boolean getSettingsShowRestorePurchases() {
        return Boolean.parseBoolean(this.properties.getProperty("SETTINGS_SHOW_RESTORE_PURCHASES", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateCxense() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_CXENSE", "false"));
    }

    public boolean isShelfSubmutationsShowLoadAll() {
        return Boolean.parseBoolean(this.properties.getProperty("SHELF_SUBMUTATIONS_SHOW_LOADALL", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateFirebaseAnalytics() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_FIREBASE_ANALYTICS", "false"));
    }

    public String getShowGridshelfArchiveInSecondaryMenu() {
        // Although the name suggests a flag, this returns the raw string, empty when absent and
        // not trimmed; it is not parsed here.
        return this.properties.getProperty("SHOW_GRIDSHELF_ARCHIVE_IN_SECONDARY_MENU", "");
    }

    public Boolean getDsgvoDefaultSwitchStateMapp() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MAPP", "false"));
    }

    public String getMainNavLinkPackageName() {
        return this.properties.getProperty("MAIN_NAV_LINK_PACKAGE_NAME", "").trim();
    }

    public Boolean getDsgvoDefaultSwitchStateMpsAnalytics() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MPS_ANALYTICS", "false"));
    }

    public String getUrlTermsAndConditions() {
        return this.properties.getProperty("URL_TERMS_AND_CONDITIONS");
    }

    public Boolean getDsgvoDefaultSwitchStateOewa() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_OEWA", "false"));
    }

    public String getUrlWebsite() {
        return this.properties.getProperty("URL_WEBSITE", "").trim();
    }

    public Boolean getDsgvoOnboardingShowCrashlytics() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_ONBOARDING_SHOW_CRASHLYTICS", "true"));
    }

    public boolean isAddonSlideshowEndless(int addonsize) {
        // A slideshow of zero or one item is never endless, whatever the file says. For example,
        // addonsize 1 gives false, while addonsize 3 with the key set to true gives true.
        if (addonsize <= 1) {
            return false;
        } else {
            return Boolean.parseBoolean(this.properties.getProperty("ADDON_SLIDESHOW_IS_ENDLESS", "false"));
        }
    }

    public Boolean getDsgvoOnboardingShowCxense() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_ONBOARDING_SHOW_CXENSE", "true"));
    }

    public boolean isBookmarksSyncActive() {
        // Defaults to false, so sync stays off unless the file says true in any letter case.
        return Boolean.parseBoolean(this.properties.getProperty("BOOKMARKS_SYNC_ACTIVE", "false"));
    }

    public Boolean getDsgvoOnboardingShowFirebaseAnalytics() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_ONBOARDING_SHOW_FIREBASE_ANALYTICS", "true"));
    }

    public boolean isLoggingCxenseActive() {
        return Boolean.parseBoolean(this.properties.getProperty("LOGGING_CXENSE_IS_ACTIVE", "false"));
    }

    public Boolean getDsgvoOnboardingShowMapp() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_ONBOARDING_SHOW_MAPP", "true"));
    }

    public boolean isLoggingFirebaseAnalyticsActive() {
        return Boolean.parseBoolean(this.properties.getProperty("LOGGING_FIREBASE_ANALYTICS_ACTIVE", "false"));
    }

    public Boolean getDsgvoOnboardingShowMpsAnalytics() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_ONBOARDING_SHOW_MPS_ANALYTICS", "true"));
    }

    public Boolean isKombiApp() {
        return Boolean.parseBoolean(this.properties.getProperty("IS_KOMBI_APP", "false"));
    }

    public Boolean getDsgvoOnboardingShowOewa() {
        return Boolean.parseBoolean(this.properties.getProperty("DSGVO_ONBOARDING_SHOW_OEWA", "true"));
    }

    public Boolean isLocationPermissionEnabled() {
        // No default, so this flag is off when the key is missing.
        return Boolean.parseBoolean(this.properties.getProperty("LOCATION_PERMISSION_ENABLED"));
    }

    // Only the names of known AboDevMode values are accepted, anything else yields null
    public String getAboDevMode() {
        // Trimmed and defaulting to empty, so an absent key reaches the comparisons as an empty
        // string and ends up as null.
        String devMode = this.properties.getProperty("ABO_DEV_MODE", "").trim();
        AboDevMode customPassword = AboDevMode.CUSTOM_PASSWORD;
        // Each comparison is exact and case-sensitive against one enum constant's name in turn.
        // For example, "OAUTH2_CODE" passes through unchanged, while "oauth2_code" yields null.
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

        // The result is either a name that AboDevMode.valueOf accepts or null, never an empty
        // string.
        return devMode;
    }

    public Boolean isLoginAvailable() {
        // No default, so login counts as unavailable when the key is missing.
        return Boolean.parseBoolean(this.properties.getProperty("LOGIN_AVAILABLE"));
    }

    public String getUrlAboUserWebsite() {
        return this.properties.getProperty("URL_ABOUSER_WEBSITE", "").trim();
    }

    public boolean isLoggingMappActive() {
        return Boolean.parseBoolean(this.properties.getProperty("LOGGING_MAPP_IS_ACTIVE", "false"));
    }

    public int getAddonOverlayIconOpacity() {
        // Parsed with no default, so an absent or non-numeric entry throws NumberFormatException.
        return Integer.parseInt(this.properties.getProperty("ADDON_OVERLAY_ICON_OPACITY"));
    }

    public boolean isLoggingMpsAnalyticsActive() {
        return Boolean.parseBoolean(this.properties.getProperty("LOGGING_MPS_ANALYTICS_IS_ACTIVE", "false"));
    }

    public String getAddonOverlayIconPos() {
        return this.properties.getProperty("ADDON_OVERLAY_ICON_POS");
    }

    public boolean isMultipleAddonsDisplayJustFirst() {
        return Boolean.parseBoolean(this.properties.getProperty("MULTIPLE_ADDONS_DISPLAY_JUST_FIRST", "false"));
    }

    public Integer getAddonSlideshowIconImageReplacementCount() {
        // The default 0 covers only an absent key; a value that is present but not numeric still
        // throws. The int is boxed, so the result is never null.
        return Integer.parseInt(this.properties.getProperty("ADDON_SLIDESHOWICON_IMAGE_REPLACEMENT_COUNT", "0"));
    }

    public boolean isLoggingOeawActive() {
        return Boolean.parseBoolean(this.properties.getProperty("LOGGING_OEWA_IS_ACTIVE", "false"));
    }

    public boolean isPushAvailable() {
        return Boolean.parseBoolean(this.properties.getProperty("PUSH_AVAILABLE", "false"));
    }

    public boolean isRatingDialogEnabled() {
        return Boolean.parseBoolean(this.properties.getProperty("RATINGDIALOG_IS_ENABLED", "false"));
    }

    public Boolean isArticlereaderShowBottomNavigation() {
        // Boxed like the other Boolean getters; an absent key gives true.
        return Boolean.parseBoolean(this.properties.getProperty("ARTICLEREADER_SHOW_BOTTOM_NAVIGATION", "true"));
    }

    public boolean isSendUserDataToWebViews() {
        return Boolean.parseBoolean(this.properties.getProperty("SEND_USER_DATA_TO_WEB_VIEWS", "true"));
    }

    public boolean isArticlereaderShowPrintButton() {
        return Boolean.parseBoolean(this.properties.getProperty("ARTICLEREADER_SHOW_PRINTBUTTON", "false"));
    }

    public boolean isLiveContentSendAboNoAndAboPwd() {
        return Boolean.parseBoolean(this.properties.getProperty("LIVE_CONTENT_SHOULD_SEND_ABO_NO_AND_ABO_PWD", "false"));
    }

    public boolean isArticlereaderShowSearchButton() {
        // No default, so an absent key means false, unlike the neighbouring icon getters, which
        // default to true.
        return Boolean.parseBoolean(this.properties.getProperty("ARTICLEREADER_SHOW_SEARCHBUTTON"));
    }

    public boolean isAddonArticleImageShowIcon() {
        return Boolean.parseBoolean(this.properties.getProperty("ADDON_ARTICLE_IMAGE_SHOW_ICON", "true"));
    }

    public boolean isArticlereaderShowShareButton() {
        return Boolean.parseBoolean(this.properties.getProperty("ARTICLEREADER_SHOW_SHAREBUTTON"));
    }

    public boolean isAddonArticleSlideshowShowIcon() {
        return Boolean.parseBoolean(this.properties.getProperty("ADDON_ARTICLE_SLIDESHOW_SHOW_ICON", "true"));
    }

    public String getUrlAbo() {
        return this.properties.getProperty("URL_ABO", "").trim();
    }

    public boolean isAddonArticleVideoShowIcon() {
        return Boolean.parseBoolean(this.properties.getProperty("ADDON_ARTICLE_VIDEO_SHOW_ICON", "true"));
    }

    public boolean isAddonArticleWeblinkShowIcon() {
        return Boolean.parseBoolean(this.properties.getProperty("ADDON_ARTICLE_WEBLINK_SHOW_ICON", "true"));
    }

    public boolean isEpaperHideNavigationArrows() {
        return Boolean.parseBoolean(this.properties.getProperty("EPAPER_HIDE_NAVIGATION_ARROWS"));
    }

    public boolean isShowAuthviewInsteadNativeVoucherscreen() {
        return Boolean.parseBoolean(this.properties.getProperty("SHOW_AUTHVIEW_INSTEAD_NATIVE_VOUCHERSCREEN", "false"));
    }

    public String getBackendUrl() {
        // Empty string when unset, never null, and trimmed of trailing blanks.
        return this.properties.getProperty("BACKEND_URL", "").trim();
    }

    public String getLiveContentSource() {
        return this.properties.getProperty("LIVE_CONTENT_SOURCE", "").trim();
    }

    public String getAppId() {
        // Not trimmed, so trailing blanks in the file stay in the id.
        return this.properties.getProperty("APP_ID", "");
    }

    public boolean isPdfReaderEnabled() {
        return Boolean.parseBoolean(this.properties.getProperty("PDF_READER_ENABLED", "true"));
    }

    public boolean isHeroLayoutEnabled() {
        return Boolean.parseBoolean(this.properties.getProperty("MULTISHELF_HERO_LAYOUT_ENABLED", "false"));
    }

    public boolean isMainIssueButtonVisible() {
        return Boolean.parseBoolean(this.properties.getProperty("SHELF_SUBMUTATIONS_SHOW_MAIN_ISSUE_BUTTON", "true"));
    }

    public boolean isAboCodeInAuthView() {
        return Boolean.parseBoolean(this.properties.getProperty("ABOCODE_IN_AUTHVIEW", "false"));
    }

    public String getAppVersion() {
        // This value and those in the getters below, except the ping URL (PING_URL), are compiled
        // into the class. They are not read from default.properties, so editing the file cannot
        // change them.
        return "6.7.5.0";
    }

    public String getPingUrlValue() {
        // The compiled-in URL is used only when PING_URL is absent. Any present value wins, and a
        // blank one trims to an empty string.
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
