package dradavo;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import app.config.AppConfig;
import app.config.AppSettings;
import io.reactivex.Completable;
import repository.ProfileRepository;
import timber.log.Timber;

/**
 * Decides whether the user may read an issue: never during a blocking maintenance of the backend,
 * else on a device the backend always authorizes or with a valid subscription account. The
 * maintenance state is asked from the backend at most every fifteen minutes and published to the
 * maintenance bus (ProfileRepository).
 */
public class IssueAccessChecker {

    private static final long MAINTENANCE_CHECK_INTERVAL = 15 * 60 * 1000;

    private final ProfileRepository profileRepository;
    private final AppSettings appSettings;
    private final MaintenanceApiService maintenanceApiService;
    private final LocalDataSource localDataSource;
    private final AppConfig appConfig;
    private volatile boolean blockingMaintenance;
    private volatile boolean maintenanceChecked;

    public IssueAccessChecker(ProfileRepository profileRepository, AppSettings appSettings,
                              MaintenanceApiService maintenanceApiService, LocalDataSource localDataSource,
                              AppConfig appConfig) {
        this.profileRepository = profileRepository;
        this.appSettings = appSettings;
        this.maintenanceApiService = maintenanceApiService;
        this.localDataSource = localDataSource;
        this.appConfig = appConfig;
    }

    /**
     * Runs on a background thread: it may ask the backend for its maintenance state.
     */
    public boolean isIssueReadable(String issueId) {
        if (!maintenanceChecked
                || System.currentTimeMillis() - appSettings.getLastMaintenanceCheckTimestampMode() > MAINTENANCE_CHECK_INTERVAL) {
            try {
                checkMaintenance().blockingAwait();
            } catch (RetrofitException e) {
                Timber.w(e, "IssueAccessChecker -> maintenance state not available, keeping the last one");
            }
        }
        if (blockingMaintenance) {
            return false;
        }
        Device device = localDataSource.getDevice();
        return (device != null && device.isAlwaysAuthorized()) || appSettings.isAboAccountValid();
    }

    /**
     * Asks the backend for its maintenance state and publishes it.
     */
    public Completable checkMaintenance() {
        return maintenanceApiService.getStatus()
                .doOnSuccess(status -> {
                    appSettings.setLastMaintenanceCheckTimestampMode(System.currentTimeMillis());
                    blockingMaintenance = status.isMaintenance() && status.isBlocking();
                    maintenanceChecked = true;
                    // While maintenance is on, the notice's button opens the emergency status page.
                    String url = localDataSource.getEmergencyStatusUrl();
                    appSettings.setMaintenanceEmergencyUrlMode(!status.isMaintenance() ? "" : url.isEmpty() ? appConfig.getBackendUrl() + "maintenance/" : url);
                    profileRepository.publishMaintenance(status.isMaintenance(), status.getMessage(), status.isBlocking());
                })
                .ignoreElement();
    }
}
