package at.apa.pdfwlclient;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import app.di.AppComponent;
import app.di2.AppModule;
import app.di2.DaggerAppComponent;
import app.di2.RepositoryModule;
import app.di2.RepositoryModule2;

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
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
