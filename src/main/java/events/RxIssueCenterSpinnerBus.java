/*
 * post pushes a CenterSpinner, holding an issue id and a show flag, into a PublishProcessor, and
 * subscribers read it through toObservable. A subscriber gets only the events posted after it
 * subscribed.
 */
package events;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/** Tells the issue tiles to show or hide the loading spinner of one issue. */
public class RxIssueCenterSpinnerBus {

    public static class CenterSpinner {
        private final String issueId;
        private final boolean show;

        public CenterSpinner(String issueId, boolean show) {
            this.issueId = issueId;
            this.show = show;
        }

        public String getIssueId() {
            return issueId;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * toSerialized lets post be called from several threads without breaking the processor's rule
     * of one onNext at a time.
     */
    private final FlowableProcessor<CenterSpinner> bus = PublishProcessor.<CenterSpinner>create().toSerialized();

    public void post(CenterSpinner spinner) {
        bus.onNext(spinner);
    }

    public Flowable<CenterSpinner> toObservable() {
        return bus;
    }
}
