package bus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * The download progress bus: the progress of every issue being downloaded, by issue id. It keeps
 * the last state, so a subscriber that comes later sees where each download stands. The app holds
 * one, which is also its helper.PdfHelper.
 */
public class RxProgressBus {

    public static class Progress {
        /** Percent done, 0 to 100. */
        public final float percent;

        public Progress(float percent) {
            this.percent = percent;
        }

        public float getProgress() {
            return percent;
        }

        @Override
        public String toString() {
            return percent + "%";
        }
    }

    public static class ProgressEvent {
        private final Map<String, Progress> progressMap;

        ProgressEvent(Map<String, Progress> progressMap) {
            this.progressMap = progressMap;
        }

        public Map<String, Progress> getProgressMap() {
            return progressMap;
        }

        @Override
        public String toString() {
            return progressMap.toString();
        }
    }

    private final Map<String, Progress> progress = new HashMap<>();
    private final FlowableProcessor<ProgressEvent> bus =
            BehaviorProcessor.createDefault(new ProgressEvent(new HashMap<>())).toSerialized();

    /** Records an issue's progress and hands the new state of all downloads to the subscribers. */
    public void post(String issueId, float percent) {
        Map<String, Progress> copy;
        synchronized (progress) {
            progress.put(issueId, new Progress(percent));
            copy = new HashMap<>(progress);
        }
        bus.onNext(new ProgressEvent(copy));
    }

    public Flowable<ProgressEvent> toObservable() {
        return bus;
    }
}
