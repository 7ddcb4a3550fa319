package app.dradavo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppConfig;
import dao.CacheManager;
import dao.DocumentDao;

/**
 * Opens the login and subscription screens: the backend's auth view (the subscription page,
 * AuthActivity) where the configuration names one, else the native login and subscription screen
 * (JalsaNoActivity), which an issue the user could not open gets too where the server enables
 * native purchases. Their results reach the host under the given request code (3070 for an
 * issue the user could not open).
 */
public class AuthViewManager {

    private final AppConfig appConfig;
    private final UrlHelper urlHelper;

    public AuthViewManager(AppConfig appConfig, UrlHelper urlHelper, CacheManager cacheManager, DocumentDao documentDao) {
        this.appConfig = appConfig;
        this.urlHelper = urlHelper;
    }

    /**
     * The user may not read the issue: asks for a login or a subscription, showing the issue and
     * the backend's subscription result; where the server enables native purchases, on the
     * products screen.
     */
    public void handleInvalidAbo(Fragment host, String tag, String issueId, String mutationName, String mutationShortcut,
                                 String issueDate, String thumbnailUrl, String aboResultCode, String aboErrorCode,
                                 String aboErrorMessage) {
        ApplicationFeatures features = MpsRoomDb.Companion.getInstance(host.requireContext()).getApplicationFeaturesDao().get();
        Intent intent = (features != null && Boolean.TRUE.equals(features.isNativeIAPEnabled())) || TextUtils.isEmpty(appConfig.getUrlAbo())
                ? JalsaNoActivity.createLaunchIntent(host.requireContext(), issueId, mutationName, issueDate, thumbnailUrl,
                        aboResultCode, aboErrorMessage, aboErrorCode, false, false, false)
                : AuthActivity.Companion.buildIntent(host.requireContext(),
                        urlHelper.appendAboResult(authViewUrl(issueId), aboResultCode, aboErrorMessage, aboErrorCode), issueId);
        host.startActivityForResult(intent, 3070);
    }

    /**
     * As handleInvalidAbo, for a sheet that closes right after: the fragment that shows it, where
     * there is one, receives the result.
     */
    public void reportInvalidAbo(Fragment host, String tag, String issueId, String mutationName, String mutationShortcut,
                                 String issueDate, String thumbnailUrl, String aboResultCode, String aboErrorCode,
                                 String aboErrorMessage) {
        handleInvalidAbo(host.getParentFragment() != null ? host.getParentFragment() : host, tag, issueId, mutationName,
                mutationShortcut, issueDate, thumbnailUrl, aboResultCode, aboErrorCode, aboErrorMessage);
    }

    public void startLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(loginIntent(activity), requestCode);
    }

    public void showLogin(Activity activity, Fragment host, int requestCode) {
        host.startActivityForResult(loginIntent(activity), requestCode);
    }

    public void showAboResult(Fragment host, int requestCode, String aboResultCode, String aboErrorMessage, String aboErrorCode) {
        host.startActivityForResult(JalsaNoActivity.createLaunchIntent(host.requireContext(), null, null, null, null,
                aboResultCode, aboErrorMessage, aboErrorCode, false, false, false), requestCode);
    }

    public void showAuthViewActivity(Activity activity) {
        launchAuthView(activity, null, "");
    }

    /**
     * @param aboResultCode a subscription result to show on the auth view; empty: none
     */
    public void launchAuthView(Activity activity, String issueId, String aboResultCode) {
        activity.startActivity(authViewIntent(activity, issueId, aboResultCode));
    }

    public void launchAuthViewForResult(Activity activity, String issueId, int requestCode) {
        activity.startActivityForResult(authViewIntent(activity, issueId, ""), requestCode);
    }

    /**
     * Opens the auth view with the voucher to redeem; the result comes back to the host (3070).
     */
    public void redeemVoucher(Activity activity, Fragment host, String voucherToken) {
        String url = Uri.parse(authViewUrl(null)).buildUpon().appendQueryParameter("voucher", voucherToken).build().toString();
        host.startActivityForResult(AuthActivity.Companion.buildIntent(activity, url, null), 3070);
    }

    /**
     * Handles an app link of a web page ("MPS.&lt;action&gt;://?..."): login, voucher (voucherCode)
     * or, for any other action, the auth view for the link's issueId. Results go to the host under
     * 3073, which runs the action it keeps for after the login (the dashboard's paid links), or to
     * the activity under 3070 without one.
     */
    public void handleUri(Activity activity, Fragment host, Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        Intent intent;
        if (scheme.equals("mps.login")) {
            intent = loginIntent(activity);
        } else if (scheme.equals("mps.voucher")) {
            String url = Uri.parse(authViewUrl(null)).buildUpon()
                    .appendQueryParameter("voucher", uri.getQueryParameter("voucherCode")).build().toString();
            intent = AuthActivity.Companion.buildIntent(activity, url, null);
        } else {
            intent = authViewIntent(activity, uri.getQueryParameter("issueId"), "");
        }
        if (host != null) {
            host.startActivityForResult(intent, 3073);
        } else {
            activity.startActivityForResult(intent, 3070);
        }
    }

    private Intent loginIntent(Activity activity) {
        return JalsaNoActivity.createLaunchIntent(activity, null, null, null, null, null, null, null, true, false, false);
    }

    private Intent authViewIntent(Activity activity, String issueId, String aboResultCode) {
        String url = authViewUrl(issueId);
        if (!TextUtils.isEmpty(aboResultCode)) {
            url = urlHelper.appendAboResult(url, aboResultCode, null, null);
        }
        return AuthActivity.Companion.buildIntent(activity, url, issueId);
    }

    /** The auth view for this device (the page redeems vouchers for it) and the issue. */
    private String authViewUrl(String issueId) {
        Uri.Builder url = Uri.parse(appConfig.getUrlAbo()).buildUpon().appendQueryParameter("deviceId", urlHelper.getDeviceId());
        if (!TextUtils.isEmpty(issueId)) {
            url.appendQueryParameter("issueId", issueId);
        }
        return url.build().toString();
    }
}
