/*
 * Reads and writes news_item rows through Room. Lists are narrowed by issue, and then by section
 * or page, and always come back in rowid order. An insert replaces any row it clashes with. The
 * bookmark query changes that single column of one row, picked by id.
 */
package issuedao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.issue.NewsItem;

import java.util.List;

/**
 * Room DAO for news item rows, in reading order.
 */
@Dao
public interface NewsItemDao {

    @Query("UPDATE news_item SET bookmarked = :bookmarked WHERE id = :newsItemId")
    void setBookmarked(String newsItemId, boolean bookmarked);

    @Query("SELECT * FROM news_item ORDER BY rowid")
    List<NewsItem> getAll();

    @Query("SELECT * FROM news_item WHERE owningIssueId = :owningIssueId ORDER BY rowid")
    List<NewsItem> getAllFromIssue(String owningIssueId);

    @Query("SELECT * FROM news_item WHERE owningIssueId = :owningIssueId AND sectionId = :sectionId ORDER BY rowid")
    List<NewsItem> getAllFromSection(String owningIssueId, String sectionId);

    @Query("SELECT * FROM news_item WHERE owningIssueId = :owningIssueId AND pageId = :pageId ORDER BY rowid")
    List<NewsItem> getAllFromPage(String owningIssueId, String pageId);

    /**
     * REPLACE deletes the clashing row and inserts the new one with a new rowid, so re-inserting
     * an item can move it within the rowid order the queries sort by.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NewsItem> newsItems);
}
