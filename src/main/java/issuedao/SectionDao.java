/*
 * Stores sections with Room and reads them per issue: one section by id, or all sections of a
 * sub-issue in rowid order; an insert replaces any clashing row.
 */
package issuedao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.issue.Section;

import java.util.List;

/**
 * Room DAO for section rows, in reading order.
 */
@Dao
public interface SectionDao {

    /**
     * LIMIT 1 keeps a single row if the id occurs twice in the issue; no match gives null.
     */
    @Query("SELECT * FROM section WHERE id = :sectionId AND owningIssueId = :owningIssueId LIMIT 1")
    Section get(String sectionId, String owningIssueId);

    @Query("SELECT * FROM section WHERE owningIssueId = :owningIssueId AND subIssueId = :subIssueId ORDER BY rowid")
    List<Section> getAllFromSubIssue(String owningIssueId, String subIssueId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Section> sections);
}
