/*
 * A developer screen that fires REST calls through the injected ApiService2: device registration,
 * both valid and without a device type, application settings, both normally and after storing an
 * invalid auth token, and the region list. Every call follows the same pattern. It disposes the
 * previous subscription for that call kind, subscribes on the IO scheduler and observes on the
 * main thread. It then logs the result, or on a RetrofitException shows a message built by
 * ErrorMessageFactory. Each new subscription is also added to the inherited disposables container.
 */
package at.apa.pdfwlclient.util.dev;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

import helpers.AppInfo;
import helper.DeviceHelper;
import helpers.DisposableHelper;

import java.util.List;

import javax.inject.Inject;

import schedulers.SchedulerProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import error.ErrorMessageFactory;

import logging.Logger;

public class TestRestApiActivity extends BaseActivity {

    @BindView(R.id.btn_registerdevice)
    Button btn_registerdevice;

    @BindView(R.id.btn_registerdevice_error)
    Button btn_registerdevice_error;

    @BindView(R.id.btn_getSettings)
    Button btn_getSettings;

    @BindView(R.id.btn_getSettings_badtoken)
    Button btn_getSettings_badtoken;

    @BindView(R.id.btn_getRegions)
    Button btn_getRegions;

    @BindView(R.id.btn_getMultishelfRowConfig)
    Button btn_getMultishelfRowConfig;

    @BindView(R.id.btn_getMultishelfIssues)
    Button btn_getMultishelfIssues;

    @Inject
    ApiService2 apiService;

    @Inject
    AppSettings tokenStore;

    @Inject
    DeviceHelper deviceHelper;

    @Inject
    StatisticManager statisticManager;

    @Inject
    ErrorMessageFactory errorMessageFactory;

    @Inject
    AppConfig appConfig;

    @Inject
    DateFormatter dateFormatter;

    /**
     * There is one field per call kind, so a repeated click cancels the earlier request of the
     * same kind, while different kinds can run side by side.
     */
    private Disposable registerSubscription;
    private Disposable settingsSubscription;
    private Disposable regionsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_dev_test_restapi);

        btn_registerdevice.setOnClickListener(view -> onRegisterDeviceClick(view));
        btn_registerdevice_error.setOnClickListener(view -> onRegisterDeviceErrorClick(view));
        btn_getSettings.setOnClickListener(view -> onGetSettingsClick(view));
        btn_getSettings_badtoken.setOnClickListener(view -> onBadTokenSettingsClick(view));
        btn_getRegions.setOnClickListener(view -> onGetRegionsClick(view));
        btn_getMultishelfRowConfig.setOnClickListener(view -> onMultishelfRowConfigClick(view));
        btn_getMultishelfIssues.setOnClickListener(view -> onMultishelfIssuesClick(view));
    }

    private void onRegisterDeviceClick(View btnView) {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setDeviceType("AndroidNormal");
        // The udid is a fixed prefix plus a generated id, so each click registers under a new
        // udid.
        request.setUdid("mps6_test_" + AppInfo.generateId());

        registerDevice(request);
    }

    // Request without a device type, to provoke an error response
    private void onRegisterDeviceErrorClick(View btnView) {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setUdid("mps6_test_" + AppInfo.generateId());

        registerDevice(request);
    }

    public void registerDevice(RegisterDeviceRequest request) {
        // Drops any registration still in flight before starting the next one.
        DisposableHelper.dispose(registerSubscription);

        registerSubscription = apiService
                .registerDevice(request)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(SchedulerProvider.io())
                .subscribe(
                        response -> onDeviceRegistered(response),
                        e -> onRegisterError(e));

        // The field keeps the latest subscription for targeted disposal, while the shared
        // container also holds it.
        disposables.add(registerSubscription);
    }


    private void onDeviceRegistered(RegisterDeviceResponse response) throws Exception {
        Logger.debug("registerDevice: device-id %s", response);
        response.getDeviceId();

        // Stores the device id returned by the backend through DeviceHelper.
        deviceHelper.setDeviceId(response.getDeviceId());
    }

    private void onRegisterError(Throwable e) throws Exception {
        Logger.e(e, "There was an error: registerDevice");

        // Errors that are not RetrofitException are only logged, and no message is shown.
        if (e instanceof RetrofitException) {
            RetrofitException err = (RetrofitException) e;
            showMessage("There was an error: registerDevice: \n" + errorMessageFactory.getErrorMessage(err));
        }
    }

    private void onGetSettingsClick(View v) {
        fetchSettings();
    }

    private void onBadTokenSettingsClick(View v) {
        // The invalid token stays stored after this call; nothing on this screen restores the
        // previous one.
        tokenStore.setBackendAuthToken("1234-token-ungueltig");
        fetchSettings();
    }

    public void fetchSettings() {
        // Drops any settings request still in flight, so repeated clicks leave only the newest
        // request running.
        DisposableHelper.dispose(settingsSubscription);

        settingsSubscription = apiService.getApplicationSettings(null)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(SchedulerProvider.io())
                .subscribe(
                        settings -> logSettings(settings),
                        e -> onSettingsError(e));

        disposables.add(settingsSubscription);
    }


    private static void logSettings(ApplicationSettings settings) throws Exception {
        Logger.debug("getApplicationSettings: %s", settings);
    }

    private void onSettingsError(Throwable e) throws Exception {
        Logger.e(e, "There was an error: getApplicationSettings");

        // Same handling as the other error callbacks: log always, and show a message only for
        // RetrofitException.
        if (e instanceof RetrofitException) {
            RetrofitException err = (RetrofitException) e;
            showMessage("There was an error: getApplicationSettings: " + errorMessageFactory.getErrorMessage(err));
        }
    }


    private void onGetRegionsClick(View btnView) {
        fetchRegions();
    }

    public void fetchRegions() {
        // Drops any regions request still in flight before starting a new one.
        DisposableHelper.dispose(regionsSubscription);

        regionsSubscription = apiService.getRegions()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(SchedulerProvider.io())
                .subscribe(
                        regions -> logRegions(regions),
                        e -> onRegionsError(e));

        disposables.add(regionsSubscription);
    }

    /**
     * The list is raw, so its elements are only passed on to the log.
     */
    private static void logRegions(List regions) throws Exception {
        Logger.debug("getRegions: %s", regions);
    }

    private void onRegionsError(Throwable e) throws Exception {
        Logger.e(e, "There was an error: getRegions");

        // Only a RetrofitException produces a user message, built by ErrorMessageFactory.
        if (e instanceof RetrofitException) {
            RetrofitException err = (RetrofitException) e;
            showMessage("There was an error: getRegions: " + errorMessageFactory.getErrorMessage(err));
        }
    }

    private static void onMultishelfRowConfigClick(View btnView) {

    }

    private static void onMultishelfIssuesClick(View btnView) {

    }
}
