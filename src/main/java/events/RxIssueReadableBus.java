package events;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Issues that became readable, posted by the download chain when an issue's files are loaded and
 * stored. There is one stream for the whole app, so every instance posts to and observes the same
 * events: the download chain is built without the instance the screens are given.
 */
public class RxIssueReadableBus {

    private static final FlowableProcessor<Issue> BUS = PublishProcessor.<Issue>create().toSerialized();

    public void post(Issue issue) {
        BUS.onNext(issue);
    }

    public Flowable<Issue> observe() {
        return BUS;
    }
}
