package repository;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * The selected-issue bus: the issue the user picked, handed to the issue sheet and the debug
 * screen. It keeps the last issue, since they subscribe after it is set.
 */
public class AppCheckerTracker {

    private final FlowableProcessor<IssueResponse> bus = BehaviorProcessor.<IssueResponse>create().toSerialized();

    public void post(IssueResponse issue) {
        bus.onNext(issue);
    }

    public Flowable<IssueResponse> observeIssue() {
        return bus;
    }
}
