package at.apa.pdfwlclient.data.local;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import at.apa.pdfwlclient.ui.BaseActivity;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;
import dao.ArticleDao;
import helper.DeviceHelper;
import io.reactivex.Completable;
import repository.CommentRepository;
import repository.FavoriteRepository;
import repository.HistoryRepository;
import repository.RxStringMessageBus;

/**
 * The user's session as the settings hold it: the login tokens (OAuth2 or single sign-on) and the
 * subscription the user logged in with. Logging out clears them and refreshes the dashboard
 * widgets that show user data.
 */
public class LoginHelper {

    private final ApiService2 apiService;
    private final AppSettings appSettings;
    private final BookmarkSyncHelper bookmarkSyncHelper;
    private final RxStringMessageBus messageBus;
    private final FavoriteRepository favoriteRepository;
    private final CommentRepository commentRepository;
    private final HistoryRepository historyRepository;

    public LoginHelper(Context context, ApiService2 apiService, StatisticManager statisticManager,
                       AppSettings appSettings, AppConfig appConfig, BookmarkSyncHelper bookmarkSyncHelper,
                       RxStringMessageBus messageBus, DeviceHelper deviceHelper,
                       FavoriteRepository favoriteRepository, CommentRepository commentRepository,
                       HistoryRepository historyRepository, ArticleDao articleDao) {
        this.apiService = apiService;
        this.appSettings = appSettings;
        this.bookmarkSyncHelper = bookmarkSyncHelper;
        this.messageBus = messageBus;
        this.favoriteRepository = favoriteRepository;
        this.commentRepository = commentRepository;
        this.historyRepository = historyRepository;
        apiService.setLoginHelper(this);
    }

    /**
     * What screens that start a login get told.
     */
    public interface LoginCallback {

        default void onLoginSuccess() {
        }

        default void onAboResult(String aboResultCode, String aboErrorMessage, String aboErrorCode) {
        }
    }

    /**
     * The OAuth2 access token, or the single sign-on token when there is none; empty when logged
     * out.
     */
    public String getAccessToken() {
        String oauth2AccessToken = appSettings.getOauth2AccessToken();
        return TextUtils.isEmpty(oauth2AccessToken) ? appSettings.getTokenSso() : oauth2AccessToken;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * The subscriber number the user logged in with, empty when logged out.
     */
    public String getUserName() {
        return appSettings.getSettingsAboNumber();
    }

    public String getAboNumber() {
        return appSettings.getSettingsAboNumber();
    }

    /**
     * The description of the user's subscription, empty when none is stored.
     */
    public String getSubscriptionInfo() {
        String aboRoot = appSettings.getSettingsAboRoot();
        return aboRoot == null ? "" : aboRoot;
    }

    /**
     * Logs in at the backend; the session and the user's subscription go to the settings.
     */
    public Completable login(String username, String password) {
        return apiService.login(username, password);
    }

    /**
     * Logs out and tells the screens (RxStringMessageBus.LOGOUT).
     */
    public void logout() {
        logout(true, false);
    }

    /**
     * Logs out for the given screen, which then shows the logged-out state.
     */
    public void logout(BaseActivity activity) {
        clearSession();
        activity.invalidateOptionsMenu();
    }

    /**
     * Logs out; with notify the screens are told, with SESSION_EXPIRED when expired, else with
     * LOGOUT.
     */
    public void logout(boolean notify, boolean expired) {
        clearSession();
        if (notify) {
            messageBus.send(expired ? RxStringMessageBus.SESSION_EXPIRED : RxStringMessageBus.LOGOUT);
        }
    }

    private void clearSession() {
        appSettings.setOauth2AccessToken("");
        appSettings.setOauth2RefreshToken("");
        appSettings.setOauth2AccessTokenExpirationDateInMillis(0);
        appSettings.setTokenSso(null);
        appSettings.setRefreshToken("");
        appSettings.setSettingsAboNumber(null);
        appSettings.setSettingsAboRoot(null);
        appSettings.setAboPassword("");
        appSettings.clearPremiumContentTypes();
        bookmarkSyncHelper.resetSync();
        favoriteRepository.post(FavoriteRepository.REFRESH);
        commentRepository.post(CommentRepository.REFRESH);
        historyRepository.post(HistoryRepository.REFRESH);
    }
}
