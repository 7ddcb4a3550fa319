package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegionGroup;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.model.api.Voucher;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import payment.PaymentProduct;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST backend. Every call carries the device's auth token (added by ApiClient); calls
 * for the logged-in user also take "Authorization: Bearer <OAuth2 access token>" (null: none).
 */
public interface ApiService {

    @POST("api/devices")
    Single<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request);

    @GET("api/device")
    Single<Device> getDevice();

    @PUT("api/device")
    Completable updateDevice(@Body Device device);

    /**
     * @param authToken the device auth token to send instead of the stored one; null: the stored one
     */
    @GET("api/settings")
    Single<ApplicationSettings> getApplicationSettings(@Header("X-Auth-Token") String authToken);

    @GET("api/features")
    Single<ApplicationFeatures> getApplicationFeatures();

    @GET("api/dashboard/widgets")
    Single<List<DashboardWidgetConfig>> getDashboardWidgetConfigs();

    /**
     * The notice of a newer version of the app than the one asking (no text: none).
     */
    @GET("api/clientupdate")
    Single<ClientUpdateInfo> getClientUpdateInfo();

    /**
     * The region of this device: {"regionId": ...}.
     */
    @PUT("api/device/region")
    Completable changeRegion(@Body Map<String, String> region);

    @GET("api/regions")
    Single<List<Region>> getRegions();

    @GET("api/regiongroups")
    Single<List<RegionGroup>> getRegionGroups();

    @GET("api/shelf/rows")
    Single<List<MultishelfRowConfig>> getMultishelfRowConfigs();

    @GET("api/shelf/rows/{key}")
    Single<MultishelfRowConfig> getMultishelfRowConfig(@Path("key") String key);

    @POST("api/shelf/issues")
    Single<ShelfIssuesResponse> getShelfIssues(@Header("Authorization") String authorization, @Body ShelfIssuesRequest request);

    @GET("api/issues")
    Single<Integer> getIssueId(@Query("mutation") String mutationShortCut, @Query("date") String date);

    @GET("api/issues/{issueId}")
    Single<IssueResponse> getIssue(@Header("Authorization") String authorization, @Path("issueId") String issueId);

    @GET("api/issues/{issueId}/previous")
    Single<List<String>> getPreviousIssueIds(@Path("issueId") String issueId);

    @GET("api/issues/{issueId}/details")
    Single<IssueDetailsResponseWrapper> getIssueDetails(@Header("Authorization") String authorization, @Path("issueId") String issueId);

    @POST("api/abo/devicelimit")
    Completable checkAboDeviceLimit(@Header("Authorization") String authorization);

    /**
     * The paid-content types the user's subscriptions cover.
     */
    @GET("api/abo/contenttypes")
    Single<List<String>> getPremiumContentTypes(@Header("Authorization") String authorization);

    @POST("api/archive/search")
    Single<ArchiveCriteriaResponse> searchArchive(@Body ArchiveCriteriaRequest request);

    @POST("api/sharelink")
    Single<ShareLink> getShareLink(@Body ShareLinkRequest request);

    @GET("api/vouchers")
    Single<List<Voucher>> getVouchers();

    /**
     * Redeems a voucher ({"code": ...}) for this device; answers the backend's confirmation text.
     */
    @POST("api/vouchers/redeem")
    Single<String> redeemVoucher(@Body Map<String, String> voucher);

    /**
     * The subscriptions on sale, and the issue itself when one is named.
     */
    @GET("api/products")
    Single<List<PaymentProduct>> getPaymentProducts(@Query("issueId") String issueId);

    @POST("api/stats")
    Completable postStatsEvent(@Body StatsEvent event);

    @POST("api/dsgvo")
    Completable postDsgvoPermission(@Body DsgvoPermission permission);

    /**
     * The user's bookmarks on the server; header X-Change-Time tells when they last changed.
     */
    @GET("api/bookmarks")
    Single<Response<List<Bookmark>>> getBookmarks(@Header("Authorization") String authorization);

    /**
     * Sends the local bookmarks. When "since" is the server's last change time they replace the
     * server's list, otherwise they are merged into it; the answer is the server's new list.
     */
    @POST("api/bookmarks")
    Single<Response<List<Bookmark>>> syncBookmarks(@Header("Authorization") String authorization, @Body BookmarkSync body);

    /**
     * A link to share a news item with.
     */
    class ShareLink {

        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The body of a bookmark sync.
     */
    class BookmarkSync {

        final String since;
        final List<Bookmark> bookmarks;

        public BookmarkSync(String since, List<Bookmark> bookmarks) {
            this.since = since;
            this.bookmarks = bookmarks;
        }
    }
}
