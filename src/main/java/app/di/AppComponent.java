package app.di;

import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;

/**
 * The application-wide component. It holds the app singletons, injects the workers and the push
 * service, and creates a ConfigPersistentComponent for each screen.
 */
public interface AppComponent {

    ConfigPersistentComponent configPersistentComponent();

    void injectBackgroundPushWorker(BackgroundPushWorker worker);

    void injectDeleteIssuesWorker(DeleteIssuesWorker worker);

    void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker);

    void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker worker);

    void injectStatsEventWorker(StatsEventWorker worker);

    void injectMyFirebaseMessagingService(MyFirebaseMessagingService service);
}
