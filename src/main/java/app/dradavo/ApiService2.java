package app.dradavo;

import android.net.Uri;
import android.text.TextUtils;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.RecentSearchQuery;
import at.apa.pdfwlclient.data.model.RemoteLogObject;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.model.api.Voucher;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2ApiException;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.util.DateFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.config.AppConfig;
import app.config.AppSettings;
import content.ContentGroup;
import content.ContentGroupEntity;
import content.LoadableItem;
import dao.IssueDao;
import dradavo.IssueAccessChecker;
import error.ErrorMessageFactory;
import helper.DeviceHelper;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import network.MockApiService;
import payment.PaymentProduct;
import repository.CacheRepository;
import retrofit2.Response;

/**
 * The app's data manager: screens, workers and services reach the backend and the stored data
 * through it. Backend calls are cold; they fail with RetrofitException, or with
 * OAuth2ApiException when the user's session could not be renewed (the session is then cleared).
 */
public class ApiService2 {

    private final ApiService apiService;
    private final RemoteLogApiService remoteLogApiService;
    private final MockApiService mockApiService;
    private final AppSettings appSettings;
    private final LocalDataSource localDataSource;
    private final IssueModelDatabaseHelper issueModelDatabaseHelper;
    private final DateFormatter dateFormatter;
    private final AppConfig appConfig;
    private final DeviceHelper deviceHelper;
    private final ErrorMessageFactory errorMessageFactory;
    private final CacheRepository cacheRepository;
    private final IssueAccessChecker issueAccessChecker;
    private final WorkManager workManager;
    private final OAuth2TokenApiService oAuth2TokenApiService;
    private DradaVoManager dradaVoManager;
    private LoginHelper loginHelper;
    private String refreshedAccessToken;
    private final SearchRepository searchRepository = new SearchRepository();

    public ApiService2(ApiService apiService, RemoteLogApiService remoteLogApiService, MockApiService mockApiService,
                       AppSettings appSettings, LocalDataSource localDataSource,
                       IssueModelDatabaseHelper issueModelDatabaseHelper, DateFormatter dateFormatter, AppConfig appConfig,
                       DeviceHelper deviceHelper, ErrorMessageFactory errorMessageFactory, CacheRepository cacheRepository,
                       IssueAccessChecker issueAccessChecker, WorkManager workManager,
                       OAuth2TokenApiService oAuth2TokenApiService) {
        this.apiService = apiService;
        this.remoteLogApiService = remoteLogApiService;
        this.mockApiService = mockApiService;
        this.appSettings = appSettings;
        this.localDataSource = localDataSource;
        this.issueModelDatabaseHelper = issueModelDatabaseHelper;
        this.dateFormatter = dateFormatter;
        this.appConfig = appConfig;
        this.deviceHelper = deviceHelper;
        this.errorMessageFactory = errorMessageFactory;
        this.cacheRepository = cacheRepository;
        this.issueAccessChecker = issueAccessChecker;
        this.workManager = workManager;
        this.oAuth2TokenApiService = oAuth2TokenApiService;
    }

    // stored data

    public LocalDataSource getDatabaseHelper() {
        return localDataSource;
    }

    public SettingsRepository getSettingsRepository() {
        return new SettingsRepository();
    }

    public SearchRepository getSearchRepository() {
        return searchRepository;
    }

    public LocalRepository getLocalRepository() {
        return new LocalRepository();
    }

    public IssueModelDatabaseHelper getIssueModelDatabaseHelper() {
        return issueModelDatabaseHelper;
    }

    public IssueAccessChecker getAccessChecker() {
        return issueAccessChecker;
    }

    public IssueAccessChecker issueStore() {
        return issueAccessChecker;
    }

    public ErrorMessageFactory getErrorParser() {
        return errorMessageFactory;
    }

    public IssueDao getIssueDao() {
        return MpsRoomDb.Companion.getInstance().getIssueDao();
    }

    public ConfigHolder getConfigRepository() {
        return new ConfigHolder();
    }

    public ApiHolder getApi() {
        return new ApiHolder();
    }

    public IssueStats getIssueRepository() {
        return new IssueStats();
    }

    public DradaVoManager getDradaVoManager() {
        return dradaVoManager;
    }

    /**
     * DradaVoManager is built after this class (it needs it) and hands itself in when built.
     */
    public void setDradaVoManager(DradaVoManager dradaVoManager) {
        this.dradaVoManager = dradaVoManager;
    }

    /**
     * LoginHelper is built after this class (it needs it) and hands itself in when built; an
     * expired session is ended through it.
     */
    public void setLoginHelper(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    public Single<List<Bookmark>> getBookmarks() {
        return localDataSource.getAllBookmarks();
    }

    /**
     * Deletes the issues' rows and files in the background (DeleteIssuesWorker).
     */
    public void deleteIssues(List<String> issueIds, int p1) {
        workManager.enqueue(DeleteIssuesWorker.createRequest(issueIds));
    }

    // issues

    /**
     * The issue's authorization for this device and user, with the download URLs when authorized.
     */
    public Single<IssueDetailsResponseWrapper> getIssueDetails(String issueId, LoginHelper loginHelper) {
        return Single.defer(() -> apiService.getIssueDetails(authorization(loginHelper.getAccessToken()), issueId));
    }

    /**
     * The ids of older versions of the issue, which it replaces.
     */
    public Single<List<String>> getPreviousIssueIds(String issueId) {
        return apiService.getPreviousIssueIds(issueId);
    }

    public Single<IssueResponse> getIssue(String issueId) {
        return Single.defer(() -> apiService.getIssue(authorization(appSettings.getOauth2AccessToken()), issueId));
    }

    public Single<IssueResponse> getIssueById(String issueId) {
        return getIssue(issueId);
    }

    public Single<Integer> getIssueId(String mutationShortCut, String date) {
        return apiService.getIssueId(mutationShortCut, date);
    }

    /**
     * Stores the issue's files as a download unit, one loadable item per download URL, and returns
     * it. An item's id is its file name without extension ("issue" for the issue's own file), its
     * path is where it goes below the issue's directory. Background downloads get the lower prio.
     */
    public ContentGroup getContentGroupFromIssueDetailsResponse(IssueDetailsResponseWrapper response, boolean openFromBackgroundPush) {
        String issueId = response.getIssue().getIssueId();
        String filesPath = "/files/" + issueId + "/";
        List<LoadableItem> items = new ArrayList<>();
        for (String url : response.getDownloadUrls()) {
            String path = Uri.parse(url).getPath();
            path = path.substring(path.indexOf(filesPath) + filesPath.length());
            String name = Uri.parse(url).getLastPathSegment();
            String id = name.substring(0, name.lastIndexOf('.'));
            items.add(new LoadableItem(issueId, id, url, path, null, openFromBackgroundPush ? 0 : 1, false));
        }
        Issue issue = new Issue();
        issue.setId(issueId);
        ContentGroup contentGroup = new ContentGroup(new ContentGroupEntity(issueId, issueId), items, issue);
        localDataSource.saveContentGroupSync(contentGroup);
        return contentGroup;
    }

    /**
     * Admits this device to the user's subscription again; fails with HTTP 403 while its device
     * limit is reached.
     */
    public Completable checkAboDeviceLimit() {
        return Completable.defer(() -> apiService.checkAboDeviceLimit(authorization(appSettings.getOauth2AccessToken())));
    }

    /**
     * The paid-content types the logged-in user's subscriptions cover (news-ticker items).
     */
    public Single<List<String>> getPremiumContentTypes() {
        return Single.defer(() -> apiService.getPremiumContentTypes(authorization(appSettings.getOauth2AccessToken())));
    }

    public Single<MultishelfRowConfig> getArchive(String archiveKey) {
        return apiService.getMultishelfRowConfig(archiveKey)
                .doOnSuccess(row -> localDataSource.insertOrUpdateMultishelfRowConfigList(Collections.singletonList(row)));
    }

    public Single<List<MultishelfRowConfig>> getMultishelfRowConfigs() {
        return apiService.getMultishelfRowConfigs().doOnSuccess(localDataSource::insertOrUpdateMultishelfRowConfigList);
    }

    public Single<ShelfIssuesResponse> getShelfIssues(ShelfIssuesRequest request) {
        return Single.defer(() -> apiService.getShelfIssues(authorization(appSettings.getOauth2AccessToken()), request));
    }

    public Single<ArchiveCriteriaResponse> searchArchive(ArchiveCriteriaRequest request) {
        return apiService.searchArchive(request);
    }

    public Single<ApiService.ShareLink> getShareLink(ShareLinkRequest shareLinkRequest) {
        return apiService.getShareLink(shareLinkRequest);
    }

    /**
     * Sends the local bookmarks for the user of the access token and answers with the server's
     * list; its header X-Change-Time is the server's new change time.
     */
    public Single<Response<List<Bookmark>>> syncBookmarks(String accessToken, String since, List<Bookmark> bookmarks) {
        return Single.defer(() -> apiService.syncBookmarks(authorization(accessToken), new ApiService.BookmarkSync(since, bookmarks)));
    }

    /**
     * Logs the user in: the session's tokens and the user's subscription go to the settings.
     */
    public Completable login(String username, String password) {
        return oAuth2TokenApiService.login("password", username, password)
                .doOnSuccess(token -> {
                    saveToken(token);
                    appSettings.setSettingsAboNumber(token.getAboNumber());
                    appSettings.setAboAccountIsValid(token.isAboValid());
                    appSettings.setSettingsAboRoot(token.getAboRoot());
                })
                .ignoreElement();
    }

    // device and settings

    /**
     * Registers this installation; the device's auth token goes to the settings and the device,
     * as the backend knows it, to the database.
     */
    public Single<RegisterDeviceResponse> registerDevice(RegisterDeviceRequest request) {
        return apiService.registerDevice(request)
                .doOnSuccess(response -> appSettings.setBackendAuthToken(response.getAuthToken()))
                .flatMap(response -> apiService.getDevice().doOnSuccess(localDataSource::saveDeviceSync).map(device -> response));
    }

    /**
     * Fetches and stores the application settings, with the feature flags, the dashboard widget
     * configs, the client update info and the regions.
     *
     * @param authToken the device auth token to ask with; null: the stored one
     */
    public Single<ApplicationSettings> getApplicationSettings(String authToken) {
        return apiService.getApplicationSettings(authToken)
                .flatMap(settings -> Single.zip(apiService.getApplicationFeatures(), apiService.getDashboardWidgetConfigs(),
                        apiService.getClientUpdateInfo(), getRegions(),
                        (features, widgets, updateInfo, regions) -> {
                            localDataSource.saveApplicationSettings(settings);
                            localDataSource.insertOrUpdateApplicationFeatures(features);
                            localDataSource.insertOrUpdateDashboardWidgetConfigList(widgets);
                            localDataSource.insertOrUpdateClientUpdateInfo(updateInfo);
                            return settings;
                        }));
    }

    /**
     * Fetches the regions with their groups and stores them, keeping the user's selection.
     */
    public Single<List<Region>> getRegions() {
        return Single.zip(apiService.getRegionGroups(), apiService.getRegions(), (groups, regions) -> {
            Region selected = localDataSource.isAnyRegionSelected() ? localDataSource.getSelectedOrDefaultRegion() : null;
            localDataSource.removeAllRegionsAndGroups();
            localDataSource.insertOrUpdateRegionGroups(groups);
            localDataSource.insertOrUpdateRegionList(regions);
            if (selected != null) {
                localDataSource.setRegionSelection(selected.getId());
            }
            return regions;
        });
    }

    /**
     * Tells the backend the region the user chose for this device.
     */
    public Completable changeRegion(Region region) {
        return apiService.changeRegion(Collections.singletonMap("regionId", region.getId()));
    }

    /**
     * Asks the backend for its maintenance state, which goes to the maintenance bus.
     */
    public Completable checkMaintenance() {
        return issueAccessChecker.checkMaintenance();
    }

    public Single<List<Voucher>> getVouchers() {
        return apiService.getVouchers();
    }

    /**
     * Redeems a voucher code for this device; the backend's confirmation text, or a
     * RetrofitException with its reason for a refused code.
     */
    public Single<String> redeemVoucher(String code) {
        return apiService.redeemVoucher(Collections.singletonMap("code", code));
    }

    /**
     * The products on sale: the subscriptions, and the issue itself when its id is given.
     */
    public Single<List<PaymentProduct>> getPaymentProducts(String issueId) {
        return apiService.getPaymentProducts(issueId);
    }

    public Completable updatePushData(Device device) {
        return apiService.updateDevice(device);
    }

    public Completable postStatsEvent(StatsEvent event) {
        return apiService.postStatsEvent(event);
    }

    public Completable postDsgvoPermission(DsgvoPermission permission) {
        return apiService.postDsgvoPermission(permission);
    }

    public Completable postRemoteLog(RemoteLogObject log) {
        return remoteLogApiService.postLog(log);
    }

    /**
     * The Authorization header for the access token, null without one. An expired OAuth2 token is
     * renewed first; when the token service refuses, the user is logged out (SESSION_EXPIRED) and
     * OAuth2ApiException thrown.
     */
    private synchronized String authorization(String accessToken) throws OAuth2ApiException {
        if (accessToken != null && accessToken.equals(refreshedAccessToken)) {
            accessToken = appSettings.getOauth2AccessToken();
        }
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        if (accessToken.equals(appSettings.getOauth2AccessToken())
                && appSettings.getOauth2AccessTokenExpirationDateInMillis() <= System.currentTimeMillis()) {
            try {
                OAuth2TokenApiService.Token token = oAuth2TokenApiService.refresh("refresh_token", appSettings.getOauth2RefreshToken()).blockingGet();
                saveToken(token);
                refreshedAccessToken = accessToken;
                accessToken = token.getAccessToken();
            } catch (RuntimeException e) {
                if (e.getCause() instanceof IOException) {
                    throw e;
                }
                loginHelper.logout(true, true);
                throw new OAuth2ApiException("The OAuth2 session could not be renewed", e);
            }
        }
        return "Bearer " + accessToken;
    }

    private void saveToken(OAuth2TokenApiService.Token token) {
        appSettings.setOauth2AccessToken(token.getAccessToken());
        appSettings.setOauth2RefreshToken(token.getRefreshToken());
        appSettings.setOauth2AccessTokenExpirationDateInMillis(System.currentTimeMillis() + token.getExpiresIn() * 1000);
    }

    /**
     * The stored settings, device and region.
     */
    public class SettingsRepository {

        public ApplicationSettings getApplicationSettings() {
            return localDataSource.getApplicationSettings();
        }

        public ClientUpdateInfo getClientUpdateInfo() {
            return localDataSource.getClientUpdateInfo();
        }

        public Device getDevice() {
            return localDataSource.getDevice();
        }

        public Region getRegion() {
            return localDataSource.getSelectedOrDefaultRegion();
        }
    }

    /**
     * The recent search queries. The last list read is kept, so the search field can ask for
     * suggestions on the main thread.
     */
    public class SearchRepository {

        private volatile List<RecentSearchQuery> recentQueries = Collections.emptyList();

        /**
         * Stores the query in the background.
         */
        public void saveRecentQuery(String query) {
            Completable.fromAction(() -> localDataSource.saveSearchQuery(query)).subscribeOn(Schedulers.io()).subscribe();
        }

        public Single<List<RecentSearchQuery>> getRecentQueries() {
            return localDataSource.getAllSearchQueries().doOnSuccess(queries -> recentQueries = queries);
        }

        /**
         * Whether a recent query starts with the text.
         */
        public boolean hasSuggestions(String text) {
            for (RecentSearchQuery query : recentQueries) {
                if (query.getQuery().toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The stored feature flags and the bookmarks of news items.
     */
    public class LocalRepository {

        public ApplicationFeatures getConfig() {
            return localDataSource.getApplicationFeatures();
        }

        /**
         * Bookmarks the news item, or removes its bookmark; the item comes back with its new state.
         */
        public Single<NewsItem> toggleBookmark(DateFormatter dateFormatter, NewsItem newsItem) {
            return localDataSource.updateBookmark(dateFormatter, newsItem);
        }
    }

    /**
     * The stored feature flags.
     */
    public class ConfigHolder {

        public ApplicationFeatures getConfig() {
            return localDataSource.getApplicationFeatures();
        }
    }

    /**
     * What the backend told about this device and the app.
     */
    public class ApiHolder {

        public Device getUserInfo() {
            return localDataSource.getDevice();
        }

        public ApplicationFeatures getSettings() {
            return localDataSource.getApplicationFeatures();
        }
    }

    /**
     * Counts of the issues stored on the device.
     */
    public class IssueStats {

        public Single<Long> countDownloadedIssues() {
            return getIssueDao().countIssues();
        }

        public int getLocalIssueCount() {
            return (int) getIssueDao().count();
        }
    }
}
