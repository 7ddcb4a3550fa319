package helpers;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.google.firebase.FirebaseApp;

import helper.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Facts about the app and the device, and small formatting helpers.
 */
public final class AppInfo {

    private static final AtomicInteger lastId = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    private AppInfo() {
    }

    /** The app's label; "" without a context. */
    public static String getAppName(Context context) {
        if (context == null) return "";
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** versionName from the manifest; "" when unknown. */
    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode from the manifest; 0 when unknown. */
    public static long getVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        if (info == null) return 0;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /** The build's source revision; not recorded in this build. */
    public static String getGitRevision() {
        return "n/a";
    }

    /**
     * Crash reporting can run only when the crash reporter's Firebase app is set up in this
     * process.
     */
    public static boolean isCrashlyticsEnabled(Context context) {
        return !FirebaseApp.getApps(context).isEmpty();
    }

    /** The app standby bucket (API 28+), or -1 before that. */
    public static int getStandbyBucket(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return -1;
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return usm == null ? -1 : usm.getAppStandbyBucket();
    }

    /** A new id on every call, e.g. for a notification. */
    public static int generateId() {
        return lastId.incrementAndGet();
    }

    /** value, or defaultValue when value is null or empty. */
    public static String valueOrDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /**
     * Byte count as text: si uses steps of 1000 (kB, MB ...), otherwise 1024 (KiB, MiB ...).
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /** Groups the digits by thousands with the given separator: 12345 gives "12.345". */
    public static String formatNumber(int number, char thousandsSeparator) {
        String digits = Integer.toString(Math.abs(number));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) sb.append(thousandsSeparator);
            sb.append(digits.charAt(i));
        }
        return (number < 0 ? "-" : "") + sb;
    }

    /** The web view settings every app web page needs: JavaScript and DOM storage. */
    public static void configureWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /** All views below root (root included) whose tag equals tag. */
    public static List<View> findViewsWithTag(View root, String tag) {
        List<View> views = new ArrayList<>();
        if (tag.equals(root.getTag())) views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(findViewsWithTag(group.getChildAt(i), tag));
            }
        }
        return views;
    }

    /** The string resource of that name in the app's package, or null when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // CommonUtils' checks, called here too.

    public static boolean isNullOrEmpty(List<?> list) {
        return CommonUtils.isNullOrEmpty(list);
    }

    public static boolean isDebuggable(Context context) {
        return CommonUtils.isDebuggable(context);
    }
}
