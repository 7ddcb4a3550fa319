package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;

import logging.Logger;

/**
 * Reads and writes app settings in a private SharedPreferences file named after the package plus
 * ".shared_prefs". Only the statistics tracker API key goes to the optional encrypted store. Every
 * setter uses apply, so a new value is visible to readers at once while the disk write happens in
 * the background. The key strings are the stored names, spelling and spaces included: changing one
 * makes values stored under the old name unreadable.
 */
public class AppSettings {

	/**
	 * These values are matched against the start of the entries in LAST_CLICKED_ARTICLE_SET by
	 * getPdfMinusHtmlClickedArticleCount.
	 */
	public final String VIEWER_TYPE_HTML = "HTML";
	public final String VIEWER_TYPE_PDF = "PDF";

	public final String PREFERRED_VIEWER_TYPE_HTML_KEY = "PREFERRED_VIEWER_TYPE_HTML";
	public final String PREFERRED_VIEWER_TYPE_PDF_KEY = "PREFERRED_VIEWER_TYPE_PDF";

	private final SharedPreferences preferences;
	@Nullable
	private final SharedPreferences securePreferences;

	public AppSettings(Context context) {
		// The file name is derived from the package name, so a different application id reads a
		// different file.
		preferences = context.getSharedPreferences(
				context.getPackageName() + ".shared_prefs", Context.MODE_PRIVATE);
		// Null when the encrypted store cannot be created. Every use of securePreferences checks
		// for null first.
		securePreferences = createSecurePreferences(context);
	}

	@Nullable
	private SharedPreferences createSecurePreferences(Context context) {
		try {
			// The master key is created in the Android Keystore on first use and reused under the
			// same alias afterwards.
			String masterKeyAlias = MasterKeys
					.getOrCreate(MasterKeys.AES256_GCM_SPEC);
			// Key names are encrypted deterministically with AES256_SIV, so the same key name
			// always maps to the same stored entry. Values are encrypted with AES256_GCM.
			return EncryptedSharedPreferences.create(
					context.getPackageName() + ".secure_shared_prefs",
					masterKeyAlias,
					context,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			);
		} catch (GeneralSecurityException | IOException e) {
			// On failure the app keeps running with only the plain store, and all secure settings
			// then read as absent.
			Logger.e(e, "Creating secure shared preferences failed");
			return null;
		}
	}

	/**
	 * Stores the download size setting and enables the download size option.
	 */
	public void setDownloadSize(int downloadSize) {
		// The int is widened and stored as a long to match getLong in the getter; reading this key
		// with getInt would throw ClassCastException. The two edits are applied separately, and
		// storing a size always switches the option on.
		preferences.edit().putLong("KEY_SETTINGS_DOWNLOAD_SIZE", downloadSize).apply();
		preferences.edit().putBoolean("KEY_SETTINGS_DOWNLOAD_SIZE_OPTION", true).apply();
	}

	public Long getDownloadSize(long defaultDownloadSize) {
		// The default is returned only while no size was stored.
		return preferences.getLong("KEY_SETTINGS_DOWNLOAD_SIZE", defaultDownloadSize);
	}

	/**
	 * Gibt die Option für Download zurück.
	 */
	public Boolean getDownloadSizeOption() {
		// Defaults to true, so the option counts as on until it is switched off explicitly.
		return preferences.getBoolean("KEY_SETTINGS_DOWNLOAD_SIZE_OPTION", true);
	}

	/**
	 * Setzt die Option für Download.
	 */
	public void setDownloadSizeOption(boolean enabled) {
		preferences.edit().putBoolean("KEY_SETTINGS_DOWNLOAD_SIZE_OPTION", enabled).apply();
	}

	/**
	 * Sets <code>true</code> if the location permission was not granted.
	 */
	public void setLocationPermissionDenied(boolean denied) {
		preferences.edit().putBoolean("LOCATION_PERMISSION_DENIED", denied).apply();
	}

	/**
	 * @return <code>true</code> if the location permission was not granted, <code>false</code> otherwise.
	 */
	public boolean isLocationPermissionDenied() {
		return preferences.getBoolean("LOCATION_PERMISSION_DENIED", false);
	}

	/**
	 * Sets the current Boolean if the Crashlytics-Logging in the settings is set or not.
	 */
	public void setCrashlyticsLoggingEnabled(Boolean crashlyticsLoggingEnabled) {
		preferences.edit().putBoolean("SETTINGS_CRASHLYTICS_LOGGING_ENABELD", crashlyticsLoggingEnabled).apply();
	}

	/**
	 * @return true if the Crashlytics-Logging is enabled in the settings, false otherwise.
	 */
	public Boolean getCrashlyticsLoggingEnabled() {
		return preferences.getBoolean("SETTINGS_CRASHLYTICS_LOGGING_ENABELD", false);
	}

	/**
	 * @return true if the user already selected the crashlytics setting
	 */
	public boolean hasCrashlyticsLoggingEnabled() {
		// Tells "never chosen" apart from a stored false, which the getter cannot do, since both
		// read as false. The other has...LoggingEnabled checks follow the same rule.
		return preferences.contains("SETTINGS_CRASHLYTICS_LOGGING_ENABELD");
	}

	/**
	 * Setups the information if privacy dialog was already shown.
	 *
	 * @param privacyDialogShown indicating if the privacy dialog was already shown.
	 */
	public void setPrivacyDialogShown(boolean privacyDialogShown) {
		preferences.edit().putBoolean("PRIVACY_DIALOG_SHOWN", privacyDialogShown).apply();
	}

	/**
	 * @return true if the privacy dialog was shown, false otherwise.
	 */
	public Boolean isPrivacyDialogShown() {
		return preferences.getBoolean("PRIVACY_DIALOG_SHOWN", false);
	}

	/**
	 * Setup the status if the onboarding was already shown.
	 *
	 * @param onboardingFinished indicating if the onboarding was already shown.
	 */
	public void setOnboardingFinished(boolean onboardingFinished) {
		preferences.edit().putBoolean("ONBOARDING_FINISHED", onboardingFinished).apply();
	}

	/**
	 * @return true if the onboarding was shown, false otherwise.
	 */
	public boolean isOnboardingFinished() {
		return preferences.getBoolean("ONBOARDING_FINISHED", false);
	}

	/**
	 * Sets the identifier currently open issue.
	 *
	 * @param currentlyOpenIssueId the issue identifier
	 */
	public void setCurrentlyOpenIssueId(String currentlyOpenIssueId) {
		preferences.edit().putString("CURRENTLY_OPEN_ISSUE_ID", currentlyOpenIssueId).apply();
	}

	/**
	 * @return the identifier of the currently open issue
	 */
	public String getCurrentlyOpenIssueId() {
		// An empty string, not null, when no issue is stored.
		return preferences.getString("CURRENTLY_OPEN_ISSUE_ID", "");
	}

	/**
	 * Sets the applications login token.
	 *
	 * @param tokenSso the login token
	 */
	public void setTokenSso(String tokenSso) {
		// Passing null removes the key, after which the getter returns "" again.
		preferences.edit().putString("TOKEN_SSO", tokenSso).apply();
	}

	/**
	 * @return the applications user's login token
	 */
	public String getTokenSso() {
		return preferences.getString("TOKEN_SSO", "");
	}

	/**
	 * Sets the current Boolean if the Firebase-Logging in the settings is set or not.
	 */
	public void setFirebaseLoggingEnabled(Boolean firebaseLoggingEnabled) {
		preferences.edit().putBoolean("SETTINGS_STATISTICS_FIREBASE_LOGGING_ENABLED", firebaseLoggingEnabled).apply();
	}

	/**
	 * @return true if the Firebase-Logging is enabled in the settings, false otherwise.
	 */
	public Boolean getFirebaseLoggingEnabled() {
		return preferences.getBoolean("SETTINGS_STATISTICS_FIREBASE_LOGGING_ENABLED", false);
	}

	/**
	 * @return true if the user already selected the firebase setting
	 */
	public boolean hasFirebaseLoggingEnabled() {
		return preferences.contains("SETTINGS_STATISTICS_FIREBASE_LOGGING_ENABLED");
	}

	/**
	 * Sets the current Boolean if the MAPP-Logging in the settings is set or not.
	 */
	public void setMappLoggingEnabled(Boolean mappLoggingEnabled) {
		preferences.edit().putBoolean("SETTINGS_STATISTICS_MAPP_LOGGING_ENABLED", mappLoggingEnabled).apply();
	}

	/**
	 * @return true if the MAPP-Logging is enabled in the settings, false otherwise.
	 */
	public Boolean getMappLoggingEnabled() {
		return preferences.getBoolean("SETTINGS_STATISTICS_MAPP_LOGGING_ENABLED", false);
	}

	/**
	 * @return true if the user already selected the mapp setting
	 */
	public boolean hasMappLoggingEnabled() {
		return preferences.contains("SETTINGS_STATISTICS_MAPP_LOGGING_ENABLED");
	}

	/**
	 * Sets the current Boolean if the OEWA-Logging in the settings is set or not.
	 */
	public void setOewaLoggingEnabled(Boolean oewaLoggingEnabled) {
		preferences.edit().putBoolean("SETTINGS_STATISTICS_OEWA_LOGGING_ENABLED", oewaLoggingEnabled).apply();
	}

	/**
	 * @return true if the OEWA-Logging is enabled in the settings, false otherwise.
	 */
	public Boolean getOewaLoggingEnabled() {
		return preferences.getBoolean("SETTINGS_STATISTICS_OEWA_LOGGING_ENABLED", false);
	}

	/**
	 * @return true if the user already selected the oewa setting
	 */
	public boolean hasOewaLoggingEnabled() {
		return preferences.contains("SETTINGS_STATISTICS_OEWA_LOGGING_ENABLED");
	}

	/**
	 * Sets the current Boolean if the Cxense-Logging in the settings is set or not.
	 */
	public void setCxenseLoggingEnabled(Boolean cxenseLoggingEnabled) {
		preferences.edit().putBoolean("SETTINGS_STATISTICS_CXENSE_LOGGING_ENABLED", cxenseLoggingEnabled).apply();
	}

	/**
	 * @return true if the Cxense-Logging is enabled in the settings, false otherwise.
	 */
	public Boolean getCxenseLoggingEnabled() {
		return preferences.getBoolean("SETTINGS_STATISTICS_CXENSE_LOGGING_ENABLED", false);
	}

	/**
	 * @return true if the user already selected the cxense setting
	 */
	public boolean hasCxenseLoggingEnabled() {
		return preferences.contains("SETTINGS_STATISTICS_CXENSE_LOGGING_ENABLED");
	}

	/**
	 * Sets the current Boolean if the Mps-Analytics-Logging in the settings is set or not.
	 */
	public void setMpsAnalyticsLoggingEnabled(Boolean mpsAnalyticsLoggingEnabled) {
		preferences.edit().putBoolean("SETTINGS_MPS_ANALYTICS_LOGGING_ENABELD", mpsAnalyticsLoggingEnabled).apply();
	}

	/**
	 * @return true if the Mps-Analytics-Logging is enabled in the settings, false otherwise.
	 */
	public Boolean getMpsAnalyticsLoggingEnabled() {
		return preferences.getBoolean("SETTINGS_MPS_ANALYTICS_LOGGING_ENABELD", false);
	}

	/**
	 * @return true if the user already selected the mps analytics setting
	 */
	public boolean hasMpsAnalyticsLoggingEnabled() {
		return preferences.contains("SETTINGS_MPS_ANALYTICS_LOGGING_ENABELD");
	}

	/**
	 * Sets the automatic deletion setting.
	 *
	 * @param automaticDeletionEnabled true if automatic deletion is enabled, false otherwise
	 */
	public void setAutomaticDeletionEnabled(Boolean automaticDeletionEnabled) {
		preferences.edit().putBoolean("SETTINGS_AUTOMATIC_DELETION_ENABELD", automaticDeletionEnabled).apply();
	}

	/**
	 * Sets the number used for the automatic deletion.
	 */
	public void setAutomaticDeletionNumber(int automaticDeletionNumber) {
		preferences.edit().putInt("SETTINGS_AUTOMATIC_DELETION_NUMBER", automaticDeletionNumber).apply();
	}

	/**
	 * @return true if the automatic deletion of is enabled in the settings, false otherwise.
	 */
	public Boolean getAutomaticDeletionEnabled() {
		return preferences.getBoolean("SETTINGS_AUTOMATIC_DELETION_ENABELD", false);
	}

	/**
	 * @return the number used for the automatic deletion, 10 by default
	 */
	public int getAutomaticDeletionNumber() {
		// 10 is used until a number is stored.
		return preferences.getInt("SETTINGS_AUTOMATIC_DELETION_NUMBER", 10);
	}

	/**
	 * Sets the current Boolean if the show blocks on ereader in the settings is set or not.
	 */
	public void setShowBlocksOnEreader(boolean showBlocksOnEreader) {
		preferences.edit().putBoolean("SETTINGS_SHOW_BLOCKS_ON_EREADER", showBlocksOnEreader).apply();
	}

	/**
	 * sets the current Boolean if the show ids and version in the settings is set or not.
	 */
	public void setShowIdsVersion(boolean showIdsVersion) {
		preferences.edit().putBoolean("SETTINGS_SHOW_IDS_VERSION", showIdsVersion).apply();
	}

	/**
	 * @return true if the setting to show blocks on reader is enabled, false otherwise.
	 */
	public Boolean getShowBlocksOnEreader() {
		return preferences.getBoolean("SETTINGS_SHOW_BLOCKS_ON_EREADER", false);
	}

	/**
	 * @return true if the setting to show ids and version is enabled, false otherwise.
	 */
	public Boolean getShowIdsVersion() {
		// Unlike the flag for showing blocks, this one defaults to true.
		return preferences.getBoolean("SETTINGS_SHOW_IDS_VERSION", true);
	}

	/**
	 * @return settings instance to get and set addition information which is stored.
	 */
	public SharedPreferences getPreferences() {
		// Returns the same plain store as getSharedPreferences; the encrypted store is never
		// exposed.
		return preferences;
	}

	/**
	 * @return the settings instance backing these settings.
	 */
	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	/**
	 * @param preferredViewerType user may open html or pdf, depending on the context
	 */
	public void setPreferredViewerType(String preferredViewerType) {
		preferences.edit().putString(
				"PREFERRED_VIEWER_TYPE",
				preferredViewerType
		).apply();
	}

	/**
	 * Forces the pdf viewer type if the app is no html app.
	 *
	 * @return user may open html or pdf, depending on the context
	 */
	public String getPreferredViewerType(boolean isHtmlApp) {
		// This getter also writes. For an app that is not an html app it first stores the pdf
		// value, so any stored choice is overwritten on every such read.
		if (!isHtmlApp) {
			setPreferredViewerType(PREFERRED_VIEWER_TYPE_PDF_KEY);
		}
		// Stored values are the PREFERRED_VIEWER_TYPE_*_KEY strings, not VIEWER_TYPE_HTML or
		// VIEWER_TYPE_PDF. When nothing is stored, "PREFERRED_VIEWER_TYPE_PDF" is returned.
		return preferences.getString(
				"PREFERRED_VIEWER_TYPE", PREFERRED_VIEWER_TYPE_PDF_KEY);
	}

	public String getSettingsAboNumber() {
		// The empty default keeps trim from being called on null when nothing is stored.
		return preferences.getString("KEY_SETTINGS_ABONUMMER", "").trim();
	}

	public void setSettingsAboNumber(String settingsAboNumber) {
		preferences.edit().putString("KEY_SETTINGS_ABONUMMER", settingsAboNumber).apply();
	}

	public String getSettingsAboRoot() {
		// Null, not an empty string, when nothing is stored.
		return preferences.getString("KEY_SETTINGS_ABO_ROOT", null);
	}

	public void setSettingsAboRoot(String settingsAboRoot) {
		preferences.edit().putString("KEY_SETTINGS_ABO_ROOT", settingsAboRoot).apply();
	}

	public String getBackendAuthToken() {
		return preferences.getString("BACKEND_AUTH_TOKEN", "");
	}

	public void setBackendAuthToken(String authToken) {
		preferences.edit().putString("BACKEND_AUTH_TOKEN", authToken).apply();
	}

	public long getBackendAuthTokenExpirationDate() {
		// 0 means no expiration date has been stored.
		return preferences.getLong("BACKEND_AUTH_TOKEN_EXPIRATION_DATE", 0);
	}

	public void setBackendAuthTokenExpirationDate(long millis) {
		preferences.edit().putLong("BACKEND_AUTH_TOKEN_EXPIRATION_DATE", millis).apply();
	}

	public String getPushToken() {
		return preferences.getString("PUSH_TOKEN", "");
	}

	public void setPushToken(String authToken) {
		preferences.edit().putString("PUSH_TOKEN", authToken).apply();
	}

	public String getClientLastVersion() {
		return preferences.getString("CLIENT_LAST_VERSION", "");
	}

	public void setClientLastVersion(String authToken) {
		preferences.edit().putString("CLIENT_LAST_VERSION", authToken).apply();
	}

	/**
	 * Setzt, ob die Migration auf Version 6 durchgeführt worden ist.
	 */
	public void setMigrationV6Finished(boolean migrationFinished) {
		preferences.edit().putBoolean("MIGRATION_V6_FINISHED", migrationFinished).apply();
	}

	/**
	 * Gibt zurück ob die Migration auf version 6 durchgeführt worden ist.
	 */
	public boolean isMigrationV6Finished() {
		return preferences.getBoolean("MIGRATION_V6_FINISHED", false);
	}

	public String getMaintenanceEmergencyUrlMode() {
		return preferences.getString("MAINTENANCE_EMERGENCY_URL MODE", "");
	}

	public void setMaintenanceEmergencyUrlMode(String maintenanceEmergencyUrlMode) {
		preferences.edit().putString("MAINTENANCE_EMERGENCY_URL MODE", maintenanceEmergencyUrlMode).apply();
	}

	public Long getLastMaintenanceCheckTimestampMode() {
		return preferences.getLong("LAST_MAINTENANCE_CHECK_TIMESTAMP MODE", 0L);
	}

	public void setLastMaintenanceCheckTimestampMode(long lastMaintenanceCheckTimestampMode) {
		preferences.edit().putLong("LAST_MAINTENANCE_CHECK_TIMESTAMP MODE", lastMaintenanceCheckTimestampMode).apply();
	}

	public Long getLastCheckLiveContentXml() {
		return preferences.getLong("LAST_CHECK_LIVECONTENT_XML", 0L);
	}

	public void setLastCheckLiveContentXml(long lastCheckLiveContentXml) {
		preferences.edit().putLong("LAST_CHECK_LIVECONTENT_XML", lastCheckLiveContentXml).apply();
	}

	public void setLastCheckRestDashboard(long lastCheckRestDashboard) {
		preferences.edit().putLong("LAST_CHECK_REST_DASHBOARD", lastCheckRestDashboard).apply();
	}

	public Long getLastCheckRestDashboard() {
		return preferences.getLong("LAST_CHECK_REST_DASHBOARD", 0L);
	}

	public void setLastCheckRestGridshelf(long lastCheckRestGridshelf) {
		preferences.edit().putLong("LAST_CHECK_REST_GRIDSHELF", lastCheckRestGridshelf).apply();
	}

	public Long getLastCheckRestGridshelf() {
		return preferences.getLong("LAST_CHECK_REST_GRIDSHELF", 0L);
	}

	public void setLastCheckRestMultishelf(long lastCheckRestMultishelf) {
		preferences.edit().putLong("LAST_CHECK_REST_MULTISHELF", lastCheckRestMultishelf).apply();
	}

	public Long getLastCheckRestMultishelf() {
		return preferences.getLong("LAST_CHECK_REST_MULTISHELF", 0L);
	}

	/**
	 * Statistics tracker API key, stored in the secure preferences only
	 */
	public void setStatisticsTrackerApiKey(@NonNull String statisticsTrackerApiKey) {
		// Without an encrypted store the key is not written anywhere, not even to the plain store,
		// and the getter returns null.
		if (securePreferences != null) {
			securePreferences.edit().putString("APA_STATISTICS_TRACKER_API_KEY", statisticsTrackerApiKey).apply();
		}
	}

	@Nullable
	public String getStatisticsTrackerApiKey() {
		if (securePreferences != null) {
			// Null when no key is stored or the encrypted store could not be created.
			return securePreferences.getString("APA_STATISTICS_TRACKER_API_KEY", null);
		} else {
			return null;
		}
	}

	/**
	 * Statistics tracker base URL
	 */
	public void setStatisticsTrackerBaseUrl(@NonNull String statisticsTrackerBaseUrl) {
		preferences.edit().putString("APA_STATISTICS_TRACKER_BASE_URL", statisticsTrackerBaseUrl).apply();
	}

	@Nullable
	public String getStatisticsTrackerBaseUrl() {
		return preferences.getString("APA_STATISTICS_TRACKER_BASE_URL", null);
	}

	/**
	 * Shall the pdf issue always be scaled to width or keep the original aspect ratio
	 */
	public void setEpaperLandscapeScaleToWidth(boolean scale) {
		preferences.edit().putBoolean("EPAPER_LANDSCAPE_SCALE_TO_WIDTH", scale).apply();
	}

	/**
	 * @return whether the pdf issue always shall be scaled to width or keep the original aspect ratio
	 */
	public boolean isEpaperLandscapeScaleToWidth(boolean defaultValue) {
		// The contains check lets the caller's default apply only while no value was ever stored.
		// Once a value is stored, it wins and the false passed below is never used.
		if (preferences.contains("EPAPER_LANDSCAPE_SCALE_TO_WIDTH")) {
			return preferences.getBoolean("EPAPER_LANDSCAPE_SCALE_TO_WIDTH", false);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Disables the screen lock on reader views
	 */
	public void setDisableScreenLockInReader(boolean value) {
		preferences.edit().putBoolean("DISABLE_SCREENLOCK_IN_READER", value).apply();
	}

	/**
	 * Should screen lock be diabled in reader view or use user settings
	 */
	public boolean isScreenLockDisabledInReader() {
		return preferences.getBoolean("DISABLE_SCREENLOCK_IN_READER", false);
	}

	/**
	 * Set to true if the initial app start is already executed
	 */
	public void setInitialAppStartCompleted(boolean initialAppStartCompleted) {
		preferences.edit().putBoolean("INITIAL_APP_START_COMPLETED", initialAppStartCompleted).apply();
	}

	/**
	 * @return true if the initial app start is already completed
	 */
	public boolean isInitialAppStartCompleted() {
		return preferences.getBoolean("INITIAL_APP_START_COMPLETED", false);
	}

	/**
	 * Stores last version (timestamp) when the app was started
	 */
	/**
	 * How often the app was started afresh (the rating dialog waits for a minimum).
	 */
	public int getAppStartCount() {
		return preferences.getInt("APP_START_COUNT", 0);
	}

	public void setAppStartCount(int appStartCount) {
		preferences.edit().putInt("APP_START_COUNT", appStartCount).apply();
	}

	public void setLastStartApp(long lastStartApp) {
		preferences.edit().putLong("LAST_START_APP", lastStartApp).apply();
	}

	public long getLastStartApp() {
		return preferences.getLong("LAST_START_APP", 0L);
	}

	/**
	 * Stores common DEV-Mode state
	 */
	public void setDeveloperMode(boolean developerMode) {
		preferences.edit().putBoolean("DEVELOPER MODE", developerMode).apply();
	}

	/**
	 * @return developer mode or not
	 */
	public boolean isDeveloperMode() {
		return preferences.getBoolean("DEVELOPER MODE", false);
	}

	/**
	 * Stores common state of enabling detail device log
	 */
	public void setDeviceLogActivated(boolean activated) {
		preferences.edit().putBoolean("DEVICE_LOG_ACTIVATED", activated).apply();
	}

	/**
	 * @return detail device logs is enabled, otherwise false
	 */
	public boolean isDeviceLogActivated() {
		return preferences.getBoolean("DEVICE_LOG_ACTIVATED", false);
	}

	/**
	 * Sets whether the bookmarks sync is enabled by the user.
	 */
	public void setBookmarksSyncEnabledByUser(boolean bookmarksSyncEnabledByUser) {
		preferences.edit().putBoolean("BOOKMARKS_SYNC_ENABLED_BY_USER", bookmarksSyncEnabledByUser).apply();
	}

	/**
	 * @return whether the bookmarks sync is enabled by the user, true by default
	 */
	public boolean isBookmarksSyncEnabledByUser() {
		// Sync counts as enabled until the user switches it off.
		return preferences.getBoolean("BOOKMARKS_SYNC_ENABLED_BY_USER", true);
	}

	/**
	 * Sets the identifier of the bookmarks list.
	 */
	public void setBookmarksListId(String bookmarksListId) {
		preferences.edit().putString("BOOKMARKS_LIST_ID", bookmarksListId).apply();
	}

	/**
	 * @return the identifier of the bookmarks list
	 */
	public String getBookmarksListId() {
		return preferences.getString("BOOKMARKS_LIST_ID", "");
	}

	/**
	 * Set the time when the bookmarks were changed locally.
	 */
	public void setBookmarksLocalChangeTime(String bookmarksLocalChangeTime) {
		preferences.edit().putString("BOOKMARKS_LOCAL_CHANGETIME", bookmarksLocalChangeTime).apply();
	}

	/**
	 * @return time when the bookmarks were changed locally
	 */
	public String getBookmarksLocalChangeTime() {
		// The value is logged on every read.
		String time = preferences.getString("BOOKMARKS_LOCAL_CHANGETIME", "");

		Logger.debug("BookmarkSync -> getBookmarksLocalChangeTime=%s", time);

		return time;
	}

	/**
	 * Set the time when the bookmarks were changed on the server.
	 */
	public void setBookmarksServerChangeTime(String bookmarksServerChangeTime) {
		preferences.edit().putString("BOOKMARKS_SERVER_CHANGETIME", bookmarksServerChangeTime).apply();
	}

	/**
	 * @return time when the bookmarks were changed on the server
	 */
	public String getBookmarksServerChangeTime() {
		String time = preferences.getString("BOOKMARKS_SERVER_CHANGETIME", "");
		Logger.debug("BookmarkSync -> getBookmarksServerChangeTime=%s", time);

		return time;
	}

	/**
	 * Setup for display the rating dialog disabled
	 */
	public void setRatingDialogDisabled(boolean ratingDialogDisabled) {
		preferences.edit().putBoolean("RATINGDIALOG_DISABLED", ratingDialogDisabled).apply();
	}

	/**
	 * @return if the display of the rating dialog is disabled or not
	 */
	public boolean isRatingDialogDisabled() {
		return preferences.getBoolean("RATINGDIALOG_DISABLED", false);
	}

	/**
	 * Increments the number of downloaded issues counted for the rating dialog
	 */
	public void incrementRatingDialogDownloadedIssuesCount() {
		// Reads the current count and writes count + 1 as two separate steps, so calls must not
		// overlap. Starting from the default 0, the first call stores 1.
		preferences.edit().putInt(
				"RATINGDIALOG_DOWNLOADED_ISSUES_COUNT", getRatingDialogDownloadedIssuesCount() + 1
		).apply();
	}

	public int getRatingDialogDownloadedIssuesCount() {
		return preferences.getInt("RATINGDIALOG_DOWNLOADED_ISSUES_COUNT", 0);
	}

	/**
	 * Setup timestamp when the rating dialog was shown the last time
	 */
	public void setShelfShowRatingDialogLastTimestamp(long timestamp) {
		preferences.edit().putLong("SHELF_SHOW_RATING_DIALOG_LAST_TIMESTAMP", timestamp).apply();
	}

	/**
	 * @return timestamp when the rating dialog was shown last time
	 */
	public long getShelfShowRatingDialogLastTimestamp() {
		return preferences.getLong("SHELF_SHOW_RATING_DIALOG_LAST_TIMESTAMP", 0L);
	}

	/**
	 * Stores the identifier of the last clicked article of an issue, replacing a previous
	 * entry of the same brand and issue.
	 *
	 * @param brand      articles brand identifier
	 * @param issueId    articles issue identified
	 * @param articleId  article identifier
	 */
	public void setLastClickedArticleId(String brand, String issueId, String articleId) {
		// Entries have the form brand#issueId#articleId. For brand "B", issue "7" and article "42"
		// the entry is "B#7#42". The trailing "#" in the prefix keeps issue "7" from matching an
		// entry of issue "70".
		String preSeparator = "#";
		String listPrefix = brand + preSeparator + issueId + preSeparator;
		// A fresh set is filled because the set returned by getStringSet must not be modified in
		// place. Entries of other brand and issue pairs are carried over, so at most one entry per
		// pair remains.
		Set<String> changedArticles = new HashSet<>();

		Set<String> articles = preferences.getStringSet("LAST_CLICKED_ARTICLE_SET", new HashSet<>());

		for (String article : articles) {
			if (!article.startsWith(listPrefix)) {
				changedArticles.add(article);
			}
		}

		changedArticles.add(listPrefix + articleId);

		Logger.debug("setLastClickedArticleId(%s, %s, %s)", brand, issueId, articleId);

		preferences.edit().putStringSet("LAST_CLICKED_ARTICLE_SET", changedArticles).apply();
	}

	/**
	 * Get the identifier of the latest clicked by the user
	 *
	 * @return the articles identifier, null if none is stored
	 */
	public String getLastClickedArticleId(String brand, String issueId) {
		String listPrefix = brand + "#" + issueId + "#";
		Set<String> articles = preferences.getStringSet("LAST_CLICKED_ARTICLE_SET", new HashSet<>());

		// The setter keeps at most one entry per prefix, so the first match is the only one.
		for (String article : articles) {
			if (article.startsWith(listPrefix)) {
				// Index 2 is the article identifier only while brand, issue identifier and article
				// identifier contain no "#". For "B#7#42" the parts are "B", "7" and "42".
				String[] dataPath = article.split("#");
				String result = dataPath[2];
				Logger.debug("getLastClickedArticleId(%s, %s) returns %s", brand, issueId, result);
				return result;
			}
		}

		Logger.debug("getLastClickedArticleId(%s, %s) returns null", brand, issueId);

		return null;
	}

	/**
	 * Get differnce between pdf and html app article clicks
	 *
	 * @return difference of pdf and html clicks
	 */
	public int getPdfMinusHtmlClickedArticleCount() {
		int pdfCount = 0;
		int htmlCount = 0;
		Set<String> articles = preferences.getStringSet("LAST_CLICKED_ARTICLE_SET", new HashSet<>());

		for (String article : articles) {
			// The test looks at the start of the whole entry, which is the brand part. So
			// "PDF#1#a" counts as pdf, "HTML#2#b" as html, and entries starting with neither are
			// not counted. For "PDF#1#a", "HTML#2#b" and "PDF#3#c" the result is 2 - 1 = 1.
			if (article.startsWith(VIEWER_TYPE_HTML)) {
				htmlCount++;
			} else if (article.startsWith(VIEWER_TYPE_PDF)) {
				pdfCount++;
			}
		}
		return pdfCount - htmlCount;
	}

	/**
	 * Sets the text size in % for the html reader.
	 */
	public void setHtmlReaderCurrentTextSize(int currentTextSize) {
		final Editor edit = preferences.edit();
		edit.putInt("HTMLREADER_CURRENT_TEXT_SIZE", currentTextSize);
		edit.apply();
	}

	/**
	 * @return the text size in % for the html reader, 100 by default
	 */
	public int getHtmlReaderCurrentTextSize() {
		// 100 stands for 100 % text size until another size is stored.
		return preferences.getInt("HTMLREADER_CURRENT_TEXT_SIZE", 100);
	}

	/**
	 * @return true if article reader dark mode enabled; default false
	 */
	public boolean isArticleReaderDarkMode() {
		return preferences.getBoolean("ARTICLEREADER_DARKMODE", false);
	}

	/**
	 * set state of article reader dark mode
	 */
	public void setArticleReaderDarkMode(boolean articleReaderDarkMode) {
		preferences.edit().putBoolean("ARTICLEREADER_DARKMODE", articleReaderDarkMode).apply();
	}

	/**
	 * @return the AUDIO_TTS speech rate. -1 if not initialized.
	 */
	public float getAudioTtsCurrentSpeechRate() {
		// -1 marks a rate that was never set, so callers must check for it before using the value.
		return preferences.getFloat("AUDIO_TTS_CURRENT_SPEECHRATE", -1);
	}

	/**
	 * Sets the current audio speech rate
	 */
	public void setAudioTtsCurrentSpeechRate(float currentSpeechRate) {
		final Editor edit = preferences.edit();
		edit.putFloat("AUDIO_TTS_CURRENT_SPEECHRATE", currentSpeechRate);
		edit.apply();
	}

	/**
	 * Sets the current audio device voice
	 */
	public void setAudioTtsCurrentVoice(String currentVoice) {
		final Editor edit = preferences.edit();
		edit.putString("AUDIO_TTS_CURRENT_VOICE", currentVoice);
		edit.apply();
	}

	/**
	 * @return if the AUDIO_TTS voice set up. ("" if not initialized)
	 */
	public String getAudioTtsCurrentVoice() {
		// The empty string marks a voice that was never set.
		return preferences.getString("AUDIO_TTS_CURRENT_VOICE", "");
	}

	/**
	 * get setting AUDIO_TTS_AUTOSTART_ONCREATE
	 *
	 * @return true for activated (default), false for deactivated
	 */
	public Boolean getAudioTtsAutostartOnCreate() {
		return preferences.getBoolean("AUDIO_TTS_AUTOSTART_ONCREATE", true);
	}

	/**
	 * Setup settings AUDIO_TTS_AUTOSTART_ONCREATE
	 *
	 * @param autostart true for activated, false for deactivated
	 */
	public void setAudioTtsAutostartOnCreate(Boolean autostart) {
		final Editor edit = preferences.edit();
		edit.putBoolean("AUDIO_TTS_AUTOSTART_ONCREATE", autostart);
		edit.apply();
	}

	/**
	 * get setting AUDIO_TTS_AUTOSTART_NEXTARTICLE
	 *
	 * @return true for activated (default), false for deactivated
	 */
	public Boolean getAudioTtsAutostartNextArticle() {
		return preferences.getBoolean("AUDIO_TTS_AUTOSTART_NEXTARTICLE", true);
	}

	/**
	 * Setup settings AUDIO_TTS_AUTOSTART_NEXTARTICLE
	 *
	 * @param autostartNextarticle true for activated, false for deactivated
	 */
	public void setAudioTtsAutostartNextArticle(Boolean autostartNextarticle) {
		final Editor edit = preferences.edit();
		edit.putBoolean("AUDIO_TTS_AUTOSTART_NEXTARTICLE", autostartNextarticle);
		edit.apply();
	}

	/**
	 * @return true if the opening of the HtmlReader is locked
	 */
	public boolean isLockHtmlOpening() {
		return preferences.getBoolean("LOCK_HTML_OPENING", false);
	}

	/**
	 * Marks if the opening of the HtmlReader should be locked.
	 *
	 * @param value true if the HtmlReader should be locked
	 */
	public void setLockHtmlOpening(boolean value) {
		preferences.edit().putBoolean("LOCK_HTML_OPENING", value).apply();
	}

	/**
	 * Stores the timestamp of the last location access.
	 *
	 * @param timestamp The timestamp when the position was monitored
	 */
	public void setLastLocationAccessTimestamp(long timestamp) {
		preferences.edit().putLong("LAST_LOCATION_ACCESS_TIMESTAMP", timestamp).apply();
	}

	/**
	 * @return Timestamp when the position was monitored last time.
	 */
	public Long getLastLocationAccessTimestamp() {
		return preferences.getLong("LAST_LOCATION_ACCESS_TIMESTAMP", 0);
	}

	/**
	 * Sets the last location coordinates into the keeper.
	 *
	 * @param latitude  The position latitude
	 * @param longitude The position longitude
	 */
	public void setLastLocationCoordinates(Double latitude, Double longitude) {
		// Stored as "latitude,longitude", so 48.2 and 16.37 become "48.2,16.37". The string form
		// of a Double never contains a comma, so the getter's split yields exactly two parts. Both
		// arguments must be non-null, because null becomes the text "null", which Double.valueOf
		// cannot parse.
		preferences.edit().putString("LAST_LOCATION_COORDINATES", latitude + "," + longitude).apply();
	}

	/**
	 * @return <code>Pair</code> with latitude and longitude as <code>pair.first</code> and <code>pair.second</code>, null if not set.
	 */
	public Pair<Double, Double> getLastLocationCoordinates() {
		// Null when no coordinates were ever stored.
		String position = preferences.getString("LAST_LOCATION_COORDINATES", null);
		if (position == null) {
			return null;
		}
		// Scientific forms such as "1.0E-5", as written by the setter, parse back with
		// Double.valueOf.
		String[] latitudeLongitude = position.split(",");
		return new Pair<>(Double.valueOf(latitudeLongitude[0]), Double.valueOf(latitudeLongitude[1]));
	}

	/**
	 * Stores the time when the news ticker was fetched the last time.
	 *
	 * @param timestamp The timestamp of the last news ticker fetch.
	 */
	public void setLastNewsTickerFetchTimestamp(long timestamp) {
		preferences.edit().putLong("LAST_NEWSTICKER_FETCH_TIMESTAMP", timestamp).apply();
	}

	/**
	 * @return Timestamp of the last news ticker fetch.
	 */
	public Long getLastNewsTickerFetchTimestamp() {
		return preferences.getLong("LAST_NEWSTICKER_FETCH_TIMESTAMP", 0);
	}

	/**
	 * Sets whether the regions screen should be shown again.
	 */
	public void setReshowRegionsScreen(boolean reshowRegionsScreen) {
		preferences.edit().putBoolean("RESHOW_REGIONS_SCREEN", reshowRegionsScreen).apply();
	}

	/**
	 * @return true if the regions screen should be shown again
	 */
	public boolean isReshowRegionsScreen() {
		return preferences.getBoolean("RESHOW_REGIONS_SCREEN", false);
	}

	/**
	 * Shall multishelf be replaced by gridshelf
	 * -1: not defined
	 */
	public void setReplaceMultishelfWithGridshelf(int replaceMultishelfWithGridshelf) {
		preferences.edit().putInt("REPLACE_MULTISHELF_WITH_GRIDSHELF", replaceMultishelfWithGridshelf).apply();
	}

	/**
	 * @return if multishelf shall replaced by gridhelf. -1 if not defined
	 */
	public int getReplaceMultishelfWithGridshelf() {
		// -1 means not defined; any other value is returned exactly as stored.
		return preferences.getInt("REPLACE_MULTISHELF_WITH_GRIDSHELF", -1);
	}

	/**
	 * Sets the last time when the login verification request was sent to the backend.
	 */
	public void setLastVerifyLoginCall(long lastVerifyLoginCall) {
		preferences.edit().putLong("LAST_VERIFY_LOGIN_CALL", lastVerifyLoginCall).apply();
	}

	/**
	 * Sets whether the userguidance on the secondary Menu is displayed (true) or not (false).
	 */
	public void setUserGuidanceShowSecondaryMenu(boolean showSecondaryMenuUserGuidance) {
		preferences.edit().putBoolean("USERGUIDANCE_SHOW_SECONDARY_MENU", showSecondaryMenuUserGuidance).apply();
	}

	/**
	 * Returns true if userguidance on the secondary menu should be shown or not.
	 *
	 * @return true if userguidance on the secondary menu should be shown
	 */
	public Boolean getUserGuidanceShowSecondaryMenu() {
		// The user guidance flags default to true, so each hint shows until its flag is set to
		// false.
		return preferences.getBoolean("USERGUIDANCE_SHOW_SECONDARY_MENU", true);
	}

	/**
	 * Sets whether the userguidance on the PDFreader is displayed (true) or not (false).
	 */
	public void setUserGuidanceShowPdfReaderGestures(boolean showPdfReaderGesturesUserGuidance) {
		preferences.edit().putBoolean("USERGUIDANCE_SHOW_PDFREADER_GESTURES", showPdfReaderGesturesUserGuidance).apply();
	}

	/**
	 * Returns true if userguidance on the pdfreader should be shown or not.
	 *
	 * @return true if userguidance on the pdfreader should be shown
	 */
	public Boolean getUserGuidanceShowPdfReaderGestures() {
		return preferences.getBoolean("USERGUIDANCE_SHOW_PDFREADER_GESTURES", true);
	}

	/**
	 * Sets whether the userguidance on the HTMLreader is displayed (true) or not (false).
	 */
	public void setUserGuidanceShowHtmlReaderIcons(boolean showHtmlReaderIconsUserGuidance) {
		preferences.edit().putBoolean("USERGUIDANCE_SHOW_HTMLREADER_ICONS", showHtmlReaderIconsUserGuidance).apply();
	}

	/**
	 * Returns true if userguidance on the htmlreader should be shown or not.
	 *
	 * @return true if userguidance on the htmlreader should be shown
	 */
	public Boolean getUserGuidanceShowHtmlReaderIcons() {
		return preferences.getBoolean("USERGUIDANCE_SHOW_HTMLREADER_ICONS", true);
	}

	/**
	 * Sets the timestamp to decide if userguidance on the HTMLReader is should be displayed one.
	 */
	public void setUserGuidanceHtmlReaderLastTimestamp(long lastTimestamp) {
		preferences.edit().putLong("USERGUIDANCE_SHOW_HTMLREADER_LAST_TIMESTAMP", lastTimestamp).apply();
	}

	/**
	 * Returns the timestamp to decide if userguidance on the HTMLReader is should be displayed one.
	 */
	public Long getUserGuidanceHtmlReaderLastTimestamp() {
		return preferences.getLong("USERGUIDANCE_SHOW_HTMLREADER_LAST_TIMESTAMP", 0);
	}

	/**
	 * Sets whether the userguidance for archive screen is displayed (true) or not (false).
	 */
	public void setUserGuidanceShowArchiveDatePicker(boolean showArchiveDatePickerUserGuidance) {
		preferences.edit().putBoolean("USERGUIDANCE_SHOW_ARCHIVE_DATEPICKER", showArchiveDatePickerUserGuidance).apply();
	}

	/**
	 * Returns true if userguidance an the archive should be shown or not.
	 *
	 * @return true if userguidance on the archive should be shown
	 */
	public Boolean getUserGuidanceShowArchiveDatePicker() {
		return preferences.getBoolean("USERGUIDANCE_SHOW_ARCHIVE_DATEPICKER", true);
	}

	/**
	 * Sets whether the userguidance on the automaticDeletion is displayed first screen (true) or not (false).
	 */
	public void setUserGuidanceShowAutomaticDeletionOne(boolean showAutomaticDeletionOneUserGuidance) {
		preferences.edit().putBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_ONE", showAutomaticDeletionOneUserGuidance).apply();
	}

	/**
	 * Returns true if userguidance on the first automatic deletion screen should be shown or not.
	 *
	 * @return true if userguidance on the first automatic deletion screen should be shown
	 */
	public Boolean getUserGuidanceShowAutomaticDeletionOne() {
		return preferences.getBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_ONE", true);
	}

	/**
	 * Sets whether the userguidance on the automaticDeletion is displayed second screen (true) or not (false).
	 */
	public void setUserGuidanceShowAutomaticDeletionTwo(boolean showAutomaticDeletionTwoUserGuidance) {
		preferences.edit().putBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_TWO", showAutomaticDeletionTwoUserGuidance).apply();
	}

	/**
	 * Returns true if userguidance on the second automatic deletion screen should be shown or not.
	 *
	 * @return true if userguidance on the second automatic deletion screen should be shown
	 */
	public Boolean getUserGuidanceShowAutomaticDeletionTwo() {
		return preferences.getBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_TWO", true);
	}

	/**
	 * Save the unique id to identify the installation/device.
	 *
	 * @param deviceId the id of the device
	 */
	public void setDeviceId(String deviceId) {
		preferences.edit().putString("DEVICE_ID", deviceId).apply();
	}

	/**
	 * Get the unique id to the identify the installation/device.
	 *
	 * @return the id stored to the device
	 */
	public String getDeviceId() {
		return preferences.getString("DEVICE_ID", null);
	}

	/**
	 * remove the current device id.
	 */
	public void clearDeviceId() {
		// After removal getDeviceId returns null until a new identifier is stored.
		preferences.edit().remove("DEVICE_ID").apply();
	}

	/**
	 * Sets the applications OAUTH2 access token.
	 *
	 * @param tokenOauth2 the OAUTH2 access token
	 */
	public void setOauth2AccessToken(String tokenOauth2) {
		preferences.edit().putString("OAUTH2_ACCESS_TOKEN", tokenOauth2).apply();
	}

	/**
	 * @return the applications user's OAUTH2 access token
	 */
	public String getOauth2AccessToken() {
		return preferences.getString("OAUTH2_ACCESS_TOKEN", "");
	}

	/**
	 * Sets the applications OAUTH2 refresh token.
	 *
	 * @param tokenOauth2 the OAUTH2 refresh token
	 */
	public void setOauth2RefreshToken(String tokenOauth2) {
		preferences.edit().putString("OAUTH2_REFRESH_TOKEN", tokenOauth2).apply();
	}

	/**
	 * @return the applications user's OAUTH2 refresh token
	 */
	public String getOauth2RefreshToken() {
		return preferences.getString("OAUTH2_REFRESH_TOKEN", "");
	}

	/**
	 * Sets the expiration date of the OAUTH2 access token.
	 *
	 * @param tokenTimeOauth2 the expiration date in milliseconds
	 */
	public void setOauth2AccessTokenExpirationDateInMillis(long tokenTimeOauth2) {
		preferences.edit().putLong("OAUTH2_ACCESS_TOKEN_EXPIRATION_DATE_IN_MILLIS", tokenTimeOauth2).apply();
	}

	/**
	 * @return the expiration date of the OAUTH2 access token in milliseconds
	 */
	public long getOauth2AccessTokenExpirationDateInMillis() {
		// 0 means no expiration date has been stored.
		return preferences.getLong("OAUTH2_ACCESS_TOKEN_EXPIRATION_DATE_IN_MILLIS", 0);
	}

	/**
	 * Sets the applications refresh token.
	 *
	 * @param refreshTokenTicket the refresh token
	 */
	public void setRefreshToken(String refreshTokenTicket) {
		preferences.edit().putString("REFRESH_TOKEN", refreshTokenTicket).apply();
	}

	/**
	 * @return the applications user's refresh token
	 */
	public String getRefreshToken() {
		return preferences.getString("REFRESH_TOKEN", "");
	}

	/**
	 * Sets whether the aboAccount is valid.
	 *
	 * @param boolAboAccountIsValid false if the aboAccount has problems for example password expired, account locked etc.
	 */
	public void setAboAccountIsValid(boolean boolAboAccountIsValid) {
		preferences.edit().putBoolean("ABO_ACCOUNT_IS_VALID", boolAboAccountIsValid).apply();
	}

	/**
	 * @return the info if the aboAccount has problems for example password expired, account locked etc.
	 */
	public boolean isAboAccountValid() {
		// Defaults to true, so an account counts as valid until it is marked otherwise.
		return preferences.getBoolean("ABO_ACCOUNT_IS_VALID", true);
	}

	public void setAboPassword(String aboPassword) {
		preferences.edit().putString("ABO_PASSWORD", aboPassword).apply();
	}

	public String getAboPassword() {
		return preferences.getString("ABO_PASSWORD", "");
	}

	/**
	 * Sets whether the shared preferences should be updated.
	 */
	public void setShouldUpdateSharedPreferences(boolean shouldUpdateSharedPreferences) {
		preferences.edit().putBoolean("SHOULD_UPDATE_SHARED_PREFERENCES", shouldUpdateSharedPreferences).apply();
	}

	/**
	 * @return whether the shared preferences should be updated, true by default
	 */
	public boolean shouldUpdateSharedPreferences() {
		// Defaults to true until set to false.
		return preferences.getBoolean("SHOULD_UPDATE_SHARED_PREFERENCES", true);
	}

	/**
	 * Save the set of premium content types ({@link String}).
	 */
	public void setPremiumContentTypes(@Nullable Set<String> premiumContentTypes) {
		// Passing null removes the key, so the getter then returns null again.
		preferences.edit().putStringSet("PREMIUM_CONTENT_TYPES", premiumContentTypes).apply();
	}

	/**
	 * @return the set of premium content types ({@link String}), null if not set.
	 */
	@Nullable
	public Set<String> getPremiumContentTypes() {
		// The returned set must not be modified in place; copy it before changing anything.
		return preferences.getStringSet("PREMIUM_CONTENT_TYPES", null);
	}

	/**
	 * Removes the stored set of premium content types.
	 */
	public void clearPremiumContentTypes() {
		removeSetting("PREMIUM_CONTENT_TYPES");
	}

	/**
	 * Sets the time when the last request for the premium content types was sent.
	 */
	public void setLastPremiumContentTypesCall(long lastPremiumContentTypesCall) {
		preferences.edit().putLong("LAST_PREMIUM_CONTENT_TYPES_CALL", lastPremiumContentTypesCall).apply();
	}

	/**
	 * @return time when the last request for the premium content types was sent
	 */
	public Long getLastPremiumContentTypesCall() {
		return preferences.getLong("LAST_PREMIUM_CONTENT_TYPES_CALL", 0L);
	}

	/**
	 * Removes a setting known under the key from the preferences and the secure preferences.
	 *
	 * @param settingKey the key to remove.
	 */
	public void removeSetting(String settingKey) {
		// Removal from the plain store and from the encrypted store are independent, so a key
		// present in both is removed from both.
		if (preferences.contains(settingKey)) {
			preferences.edit().remove(settingKey).apply();
		}

		if (securePreferences != null && securePreferences.contains(settingKey)) {
			securePreferences.edit().remove(settingKey).apply();
		}
	}

	/**
	 * Deletes all preferences from storage.
	 */
	public void clearAll() {
		// The in-memory values are gone at once, and the file is emptied in the background. The
		// encrypted store is cleared only if it was created.
		preferences.edit().clear().apply();

		if (securePreferences != null) {
			securePreferences.edit().clear().apply();
		}
	}
}
