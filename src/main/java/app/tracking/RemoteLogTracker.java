/*
 * Forwards tracking events to a remote log endpoint as RemoteLogObject records. Almost every
 * override goes through logInfoEvent; r goes through logDebugEvent, and h sends the event's
 * message as is. MappTracker mirrors its calls through logMappDebug. Each record combines app and
 * device fields captured once in the constructor with a timestamp taken at send time, and is
 * posted through apiService only while settings report device logging as active. After the
 * DeactivateRemoteLogging event's request finishes, successfully or not, that setting is cleared
 * and later records are dropped.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.RemoteLogObject;

import app.config.AppConfig;
import app.config.AppSettings;

import helper.DeviceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dradavo.ApiService2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class RemoteLogTracker extends TrackingWorker {

    ApiService2 apiService;
    AppSettings settings;

    /**
     * Fixed to prod in the constructor; this and the strings below are filled once there and
     * reused in every record.
     */
    String environment;
    String appId;
    String deviceId;
    String deviceModel;
    String appVersion;
    DateFormat dateFormat;

    /**
     * The chosen constant's name() is sent as the level text, e.g. INFO.
     */
    enum LogLevel {
        DEBUG,
        INFO,
        WARNING
    }

    public RemoteLogTracker(Context context, String trackingId, ApiService2 apiService, AppConfig appConfig, DeviceHelper deviceHelper, AppSettings appSettings) {
        super(trackingId);
        Timber.d("RemoteLog: init");

        super.trackerType = TrackerType.REMOTE_LOG;

        this.apiService = apiService;
        this.settings = appSettings;
        this.environment = "prod";
        // The pattern gives milliseconds and a numeric zone offset, such as T14:05:09.123+0100
        // after the date part.
        this.dateFormat =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        this.appId = appConfig.getAppId();
        this.deviceId = deviceHelper.getDeviceId();
        this.deviceModel = deviceHelper.getDeviceModel();
        // appVersion holds AppConfig's user agent string.
        this.appVersion = appConfig.getUserAgent();
    }

    /**
     * Called by MappTracker to mirror its calls. The record goes out at DEBUG level under the
     * fixed name Mapp Debug with an empty issue id, and is dropped like any other while device
     * logging is off.
     */
    public void logMappDebug(String msg) {
        sendRemoteLog("Mapp Debug", LogLevel.DEBUG, msg, "");
    }

    /**
     * The only override routed to DEBUG level through logDebugEvent.
     */
    @Override
    public void r(TrackingEvent event) {
        logDebugEvent(event);
    }

    @Override
    public void o0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void P0(TrackingEvent event) {
        logInfoEvent(event);
    }

    /**
     * Unlike the others, sends the event's own message text directly and never attaches an issue
     * id.
     */
    @Override
    public void h(TrackingEvent event ) {
        sendRemoteLog(event.getEventType().toString(),LogLevel.INFO, event.getMessage(), "");
    }

    /**
     * Like every remaining one-line override, forwards to logInfoEvent at INFO level.
     */
    @Override
    public void C(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void I(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void m(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void K(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void I0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void x(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void B(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void f(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void j(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void k(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void F(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void L(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void S(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void T(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void O0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void i0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void K0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void Y(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void f0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void M(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void L0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void d(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void g0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void k0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void A(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void N0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void n0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void B0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void W(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void p0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void m0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void J(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void z0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void q(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void o(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void s(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void e(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void A0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void p(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void r0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void t(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void b0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void U(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void Z(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void D0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void O(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void N(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void a0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void w(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void X(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void l0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void s0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void M0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void y0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void u(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void F0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void h0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void q0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void E0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void C0(TrackingEvent event ) {
        logInfoEvent(event);
    }

    @Override
    public void t0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void G(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void G0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void H(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void H0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void w0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void E(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void y(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void z(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void x0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void d0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void g(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void i(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void j0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void J0(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void D(TrackingEvent event) {
        logInfoEvent(event);
    }

    @Override
    public void e0(TrackingEvent event) {
        logInfoEvent(event);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing issue id is sent as an empty string.
     * The message text comes from buildLogMessage.
     */
    private void logInfoEvent(TrackingEvent event) {
        String issueId = "";
        if (!TextUtils.isEmpty(event.getIssueId())) issueId = event.getIssueId();

        String msg = buildLogMessage(event);

        sendRemoteLog(event.getEventType().toString(), LogLevel.INFO, msg, issueId);
    }

    /**
     * Same as logInfoEvent but at DEBUG level.
     */
    private void logDebugEvent(TrackingEvent event) {
        String issueId = "";
        if (!TextUtils.isEmpty(event.getIssueId())) issueId = event.getIssueId();

        String msg = buildLogMessage(event);
        sendRemoteLog(event.getEventType().toString(), LogLevel.DEBUG, msg, issueId);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so the
     * request cannot be cancelled from this class.
     */
    @SuppressLint("CheckResult")
    private void sendRemoteLog(String eventName, LogLevel loglevel, String msg, String issueId) {
        // Checked on every call; once handleDeactivation clears the flag, every later record
        // returns here, Mapp mirrors included.
        if (!settings.isDeviceLogActivated()) {
            Timber.w("Trying to send remotelog but if is already deactivated...");
            return;
        }

        // The timestamp is taken when this method runs.
        final String dateTime = dateFormat.format(new Date());

        RemoteLogObject data = new RemoteLogObject(appId, environment, dateTime, deviceId, deviceModel, appVersion, eventName, loglevel.name(), msg, issueId);

        Timber.d("STATISTIC -> RemoteLog: logEvent %s", data);
        // The request runs on the io scheduler and its outcome arrives on the Android main thread.
        // onLogSuccess and onLogError, and with them the settings update, therefore run there.
        apiService.postRemoteLog(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> onLogSuccess(eventName),
                        throwable -> onLogError(eventName, throwable)
                );
    }

    /**
     * Both completion paths check for deactivation, so the flag is cleared whether or not the post
     * succeeded.
     */
    private void onLogSuccess(String eventName) throws Exception {
        handleDeactivation(eventName);
        Timber.d("RemoteLog onSuccess()");

    }

    private void onLogError(String eventName, Throwable throwable) throws Exception {
        handleDeactivation(eventName);
        Timber.w("RemoteLog logevent error: %s", throwable.getMessage());
    }

    // Sending the deactivation event switches remote logging off
    private void handleDeactivation(String eventName) {
        // An exact match against the DeactivateRemoteLogging name. The flag is only cleared once
        // that request finishes, so records sent in the meantime still pass the check in
        // sendRemoteLog.
        if (eventName.equals(StatisticEvent.DeactivateRemoteLogging.toString())) {
            Timber.d("Deactivate RemoteLog!");
            settings.setDeviceLogActivated(false);
        }
    }

}
