package repository;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * Hands an issue from the screen that opens it to the reader: a new subscriber gets the issue
 * published last. Also deletes an issue with its structure from the database.
 */
public class IssueRepository {

    private final FlowableProcessor<Issue> issues = BehaviorProcessor.<Issue>create().toSerialized();

    public void publish(Issue issue) {
        issues.onNext(issue);
    }

    public Flowable<Issue> observeIssue() {
        return issues;
    }

    /**
     * Deletes the issue's rows from the database opened by MpsRoomDb.Companion.getInstance.
     */
    public void delete(Issue issue) {
        MpsRoomDb.Companion.getInstance().getIssueDao().delete(issue);
    }
}
