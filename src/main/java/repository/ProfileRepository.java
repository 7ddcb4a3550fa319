package repository;

import android.text.TextUtils;

import helpers.Resource;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The maintenance state of the backend, despite its name. A published state goes to every
 * subscriber, and to later ones as well until a screen acknowledges it: activities through
 * observeMaintenance/acknowledgeMaintenance (an active maintenance stays), fragments through
 * maintenanceEvents/markHandled.
 */
public class ProfileRepository {

    private final FlowableProcessor<Resource<MaintenanceState>> states = PublishProcessor.<Resource<MaintenanceState>>create().toSerialized();
    private volatile Resource<MaintenanceState> pendingState;
    private volatile Resource<MaintenanceState> pendingInfo;

    public void publishMaintenance(boolean maintenance, String message, boolean blocking) {
        Resource<MaintenanceState> state = Resource.of(new MaintenanceState(maintenance, message, blocking));
        pendingState = state;
        pendingInfo = state;
        states.onNext(state);
    }

    public Flowable<Resource<MaintenanceState>> observeMaintenance() {
        return Flowable.defer(() -> pendingState == null ? states : states.startWith(pendingState));
    }

    /**
     * A screen has shown the state. An active maintenance stays for the screens that start later,
     * so each shows it while it lasts; its end is handed on once.
     */
    public void acknowledgeMaintenance() {
        Resource<MaintenanceState> state = pendingState;
        if (state != null && !state.getData().isMaintenance()) {
            pendingState = null;
        }
    }

    /**
     * The same states, each as a Resource of MaintenanceInfo.
     */
    @SuppressWarnings("rawtypes")
    public Flowable<Resource> maintenanceEvents() {
        return Flowable.defer(() -> pendingInfo == null ? states : states.startWith(pendingInfo))
                .<Resource>map(state -> Resource.of(new MaintenanceInfo(state.getData().isMaintenance(), state.getData().getMessage())));
    }

    public void markHandled() {
        pendingInfo = null;
    }

    /**
     * Maintenance as activities show it: on or off, the text, and whether it blocks the app.
     */
    public static class MaintenanceState {

        private final boolean maintenance;
        private final String message;
        private final boolean blocking;

        public MaintenanceState(boolean maintenance, String message, boolean blocking) {
            this.maintenance = maintenance;
            this.message = message;
            this.blocking = blocking;
        }

        public boolean isMaintenance() {
            return maintenance;
        }

        public String getMessage() {
            return message;
        }

        public boolean isBlocking() {
            return blocking;
        }
    }

    /**
     * Maintenance as fragments show it: a notice with a title, shown while maintenance is on.
     */
    public static class MaintenanceInfo {

        private final boolean enabled;
        private final String title;

        public MaintenanceInfo(boolean enabled, String title) {
            this.enabled = enabled;
            this.title = title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }

        public boolean shouldShow() {
            return enabled && !TextUtils.isEmpty(title);
        }
    }
}
