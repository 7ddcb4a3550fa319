package events;

import at.apa.pdfwlclient.data.model.issue.Issue;
import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/** Tells that an issue has been downloaded far enough to be opened. */
public class RxIssueReadableBus {

    private final FlowableProcessor<Issue> bus = PublishProcessor.<Issue>create().toSerialized();

    public void post(Issue issue) {
        bus.onNext(issue);
    }

    public Flowable<Issue> observe() {
        return bus;
    }
}
