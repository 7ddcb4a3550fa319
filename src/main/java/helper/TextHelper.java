package helper;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * The "reload updated issue" bus: a newer version of an issue was downloaded and an open reader
 * should reload it. The last event is kept until a reader handles it and resets the bus.
 */
public class TextHelper {

    public static class UpdatedIssue {
        private final String issueId;

        UpdatedIssue(String issueId) {
            this.issueId = issueId;
        }

        public String getIssueId() {
            return issueId;
        }
    }

    public static class ReloadEvent {
        private final UpdatedIssue content;

        ReloadEvent(UpdatedIssue content) {
            this.content = content;
        }

        public boolean hasContent() {
            return content != null;
        }

        public UpdatedIssue getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "Reload{" + (content == null ? "" : content.issueId) + "}";
        }
    }

    private final FlowableProcessor<ReloadEvent> bus =
            BehaviorProcessor.createDefault(new ReloadEvent(null)).toSerialized();

    public void post(String issueId) {
        bus.onNext(new ReloadEvent(new UpdatedIssue(issueId)));
    }

    public Flowable<ReloadEvent> observeReloadEvents() {
        return bus;
    }

    public void reset() {
        bus.onNext(new ReloadEvent(null));
    }
}
