/*
 * The Single-returning defaults run their blocking query only when subscribed, not when called.
 * Ordering by rowid follows storage order, but insertOrUpdate's REPLACE deletes and reinserts a
 * conflicting row, so an updated issue usually moves to the end of that order.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Single;

import java.util.List;

/**
 * Room DAO for issue rows.
 */
@Dao
public interface IssueDao {

    /**
     * The issue row alone, without its sub-issues; fails when no issue has the id.
     */
    default Single<Issue> loadIssueWithKeysOnly(String issueId) {
        return Single.fromCallable(() -> get(issueId));
    }

    default Single<Long> countIssues() {
        // COUNT(*) always returns one row, so this emits 0 on an empty table rather than failing.
        return Single.fromCallable(this::count);
    }

    /**
     * The ids of the count issues stored first.
     */
    default Single<List<String>> getIssueIdsForDeletion(int count) {
        // With issues stored as a, b, c and count 2, this emits [a, b]; a count above the row
        // total emits every id, and a negative count sets no limit in SQLite.
        return Single.fromCallable(() -> getFirstIds(count));
    }

    @Query("SELECT COUNT(*) FROM issue")
    long count();

    @Query("SELECT id FROM issue ORDER BY rowid LIMIT :count")
    List<String> getFirstIds(int count);

    @Query("SELECT * FROM issue WHERE id = :issueId")
    Issue get(String issueId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(Issue issue);

    @Query("SELECT * FROM issue ORDER BY rowid")
    List<Issue> getAll();

    /**
     * COUNT(*) > 0 yields 0 or 1, so an unknown id gives false instead of null.
     */
    @Query("SELECT COUNT(*) > 0 FROM issue WHERE id = :issueId")
    boolean exists(String issueId);

    /**
     * False both when the issue is missing and when it exists but is not fully downloaded.
     */
    @Query("SELECT COUNT(*) > 0 FROM issue WHERE id = :issueId AND fullyDownloaded = 1")
    boolean isFullyDownloaded(String issueId);

    @Query("SELECT COUNT(*) > 0 FROM issue WHERE id = :issueId AND readable = 1")
    boolean isReadable(String issueId);

    /**
     * Null when no issue has the id or its contentType is null.
     */
    @Query("SELECT contentType FROM issue WHERE id = :issueId")
    String getContentType(String issueId);

    /**
     * An id matching no row changes nothing and raises no error.
     */
    @Query("UPDATE issue SET readable = :readable WHERE id = :issueId")
    void setReadable(String issueId, boolean readable);

    /**
     * Deletes the issue with everything stored for it.
     */
    @Delete
    void deleteIssueRow(Issue issue);

    @Query("DELETE FROM sub_issue WHERE owningIssueId = :issueId")
    void deleteSubIssues(String issueId);

    @Query("DELETE FROM section WHERE owningIssueId = :issueId")
    void deleteSections(String issueId);

    @Query("DELETE FROM news_item WHERE owningIssueId = :issueId")
    void deleteNewsItems(String issueId);

    @Query("DELETE FROM page WHERE owningIssueId = :issueId")
    void deletePages(String issueId);

    @Query("DELETE FROM add_on WHERE owningIssueId = :issueId")
    void deleteAddOns(String issueId);

    /**
     * Child rows are removed by owningIssueId before the issue row. Each step is its own
     * statement: if one throws, the later ones are skipped and the earlier ones stay done.
     */
    default void delete(Issue issue) {
        deleteAddOns(issue.getId());
        deletePages(issue.getId());
        deleteNewsItems(issue.getId());
        deleteSections(issue.getId());
        deleteSubIssues(issue.getId());
        // Room's @Delete matches by primary key, so only the issue's id decides which row goes.
        deleteIssueRow(issue);
    }
}
