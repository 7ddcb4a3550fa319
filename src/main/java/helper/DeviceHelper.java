package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.AppSettings;
import at.apa.pdfwlclient.data.local.LocalDataSource;

/**
 * This installation as the backend knows it (the device id it registered under) and the
 * device's form.
 */
public class DeviceHelper {

    private final Context context;
    private final AppSettings appSettings;
    private final LocalDataSource localDataSource;

    public DeviceHelper(Context context, AppSettings appSettings, AppConfig appConfig, LocalDataSource localDataSource) {
        this.context = context;
        this.appSettings = appSettings;
        this.localDataSource = localDataSource;
    }

    /** The id the backend gave at registration, or null before. */
    public String getDeviceId() {
        return appSettings.getDeviceId();
    }

    public boolean hasDeviceId() {
        return !TextUtils.isEmpty(getDeviceId());
    }

    public void setDeviceId(String deviceId) {
        appSettings.setDeviceId(deviceId);
    }

    /** Forgets the registration, so the device registers again. */
    public void resetDevice() {
        appSettings.clearDeviceId();
    }

    /** The device's own id, which it registers with (udid): its Android ID. */
    public String getUdid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLandscape() {
        return !isPortrait();
    }

    /** A screen at least 600dp wide at its narrowest. */
    public boolean isTablet() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The backend marks admin devices; they see the admin settings. */
    public boolean isAdminDevice() {
        return localDataSource.isAdminDevice();
    }
}
