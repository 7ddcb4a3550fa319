package at.apa.pdfwlclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import app.di.AppComponent;
import app.di2.AppModule;
import app.di2.DaggerAppComponent;
import app.di2.RepositoryModule;
import app.di2.RepositoryModule2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import repository.RxStringMessageBus;
import timber.log.Timber;

/**
 * The Application. Creates the app component that injects every screen, worker and service, and
 * gives WorkManager its configuration (it initialises on its first use, as no initializer is
 * merged from the libraries' manifests).
 */
public class APAWlApp extends Application implements Configuration.Provider {

    /**
     * True for a debuggable build (the manifest's android:debuggable).
     */
    private static boolean debugBuild;

    private AppComponent appComponent;

    public static APAWlApp get(Context context) {
        return (APAWlApp) context.getApplicationContext();
    }

    public static boolean isDebugBuild() {
        return debugBuild;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        debugBuild = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        appComponent = new DaggerAppComponent(new AppModule(this), new RepositoryModule(), new RepositoryModule2());
        // Streams subscribed without an error consumer (their doOnError handles the error) must not
        // crash the app with it.
        RxJavaPlugins.setErrorHandler(e -> Timber.w(e, "Rx error without a consumer"));
        watchNetwork();
        watchForeground();
    }

    /**
     * Announces FOREGROUND on the message bus when the app comes back to the foreground: an
     * activity starts after every one had stopped (not for a new configuration). The started
     * screen then runs the start screen again if the app was away long enough.
     */
    private void watchForeground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int started;
            private boolean inBackground;

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (started++ == 0 && inBackground) {
                    appComponent.messageBus().send(RxStringMessageBus.FOREGROUND);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                inBackground = --started == 0 && !activity.isChangingConfigurations();
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Publishes the network state on the network bus, at start and whenever the default network
     * comes or goes; the backend counts as reachable when its ping URL answers.
     */
    private void watchNetwork() {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                publishNetworkState(true);
            }

            @Override
            public void onLost(@NonNull Network network) {
                publishNetworkState(false);
            }
        });
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        publishNetworkState(activeNetwork != null && activeNetwork.isConnected());
    }

    private void publishNetworkState(boolean connected) {
        Single.fromCallable(() -> connected && ping())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverAvailable -> appComponent.networkBus().publishNetworkState(connected, serverAvailable));
    }

    private boolean ping() {
        Request request = new Request.Builder().url(appComponent.appConfig().getPingUrlValue()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The app runs in the process named after its package; WorkManager schedules work only there.
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
