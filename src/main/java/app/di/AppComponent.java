package app.di;

import app.config.AppConfig;

import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import repository.BookmarkRepository;
import repository.RxStringMessageBus;

/**
 * The application-wide component. It holds the app singletons, injects the workers and the push
 * service, and creates a ConfigPersistentComponent for each screen.
 */
public interface AppComponent {

    ConfigPersistentComponent configPersistentComponent();

    /** The network bus, on which APAWlApp publishes the network state. */
    BookmarkRepository networkBus();

    AppConfig appConfig();

    /** The app-state bus, on which APAWlApp announces that the app came back to the foreground. */
    RxStringMessageBus messageBus();

    void injectBackgroundPushWorker(BackgroundPushWorker worker);

    void injectDeleteIssuesWorker(DeleteIssuesWorker worker);

    void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker);

    void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker worker);

    void injectStatsEventWorker(StatsEventWorker worker);

    void injectMyFirebaseMessagingService(MyFirebaseMessagingService service);
}
