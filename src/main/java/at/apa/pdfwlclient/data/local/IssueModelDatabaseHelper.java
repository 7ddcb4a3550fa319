/*
 * Gives issue-level reads and flags over the DAOs it takes from MpsRoomDb. loadIssue builds the
 * whole tree: issue, then sub-issues, then their sections and pages, then the news items of each,
 * then each item's add-ons, with a query per level and per item. getIssue runs this on the
 * subscribing thread. Several methods are synonyms: getIssueById calls getIssue, and the three
 * download checks run one query.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import io.reactivex.Single;

import java.util.List;

import dao.BookmarkDao;
import dao.IssueDao;
import dao.ThemeManager;
import issuedao.AddOnDao;
import issuedao.NewsItemDao;
import issuedao.PageDao;
import issuedao.SectionDao;
import issuedao.SubIssueDao;
import persistence.UserDao;
import privacyInfo.FavoriteDao;
import privacyInfo.ReadingDao;
import userdata.Database;
import userdata.Notifier;
import userdata.Tracker;

/**
 * Issue-centred access to the database: loads issues with their whole structure and answers what
 * is stored of an issue. Plain methods query on the caller's thread; a Single queries when
 * subscribed.
 */
public class IssueModelDatabaseHelper {

    private final IssueDao issueDao;
    private final SubIssueDao subIssueDao;
    private final SectionDao sectionDao;
    private final NewsItemDao newsItemDao;
    private final PageDao pageDao;
    private final AddOnDao addOnDao;

    public IssueModelDatabaseHelper(MpsRoomDb db, ReadingDao readingDao, FavoriteDao favoriteDao,
                                    BookmarkDao bookmarkDao, Notifier downloadDao, UserDao userDao,
                                    Tracker issueCacheDao, Database categoryDao, ThemeManager tagDao) {
        this.issueDao = db.getIssueDao();
        this.subIssueDao = db.getSubIssueDao();
        this.sectionDao = db.getSectionDao();
        this.newsItemDao = db.getNewsItemDao();
        this.pageDao = db.getPageDao();
        this.addOnDao = db.getAddOnDao();
    }

    /**
     * The issue with its sub-issues, their sections and pages, and the news items with add-ons;
     * fails when the issue is not stored.
     */
    public Single<Issue> getIssue(String issueId) {
        // The failure for an unknown issue is the NullPointerException that RxJava signals when
        // the callable returns null.
        return Single.fromCallable(() -> loadIssue(issueId));
    }

    public Single<Issue> getIssueById(String issueId) {
        return getIssue(issueId);
    }

    /**
     * The stored issue rows, without their structure.
     */
    public Single<List<Issue>> getIssues() {
        return Single.fromCallable(issueDao::getAll);
    }

    public Single<List<NewsItem>> getNewsItems() {
        return Single.fromCallable(newsItemDao::getAll);
    }

    public Single<List<NewsItem>> getNewsItemsByIssueId(String issueId) {
        return Single.fromCallable(() -> newsItemDao.getAllFromIssue(issueId));
    }

    public boolean isIssueComplete(String issueId) {
        // isIssueComplete, isIssueDownloaded and isIssueFullyDownloaded all call
        // isFullyDownloaded, so they always agree.
        return issueDao.isFullyDownloaded(issueId);
    }

    public boolean isIssueReadable(String issueId) {
        return issueDao.isReadable(issueId);
    }

    public boolean isIssueDownloaded(String issueId) {
        return issueDao.isFullyDownloaded(issueId);
    }

    public boolean isIssueInDatabase(String issueId) {
        return issueDao.exists(issueId);
    }

    public boolean isIssueFullyDownloaded(String issueId) {
        return issueDao.isFullyDownloaded(issueId);
    }

    /**
     * The stored content type, or an empty string for an unknown issue.
     */
    public String getIssueContentType(String issueId) {
        String contentType = issueDao.getContentType(issueId);
        // Callers never get null, so an unknown issue and a stored empty type look the same.
        return contentType == null ? "" : contentType;
    }

    /**
     * Marks the issue with this id as readable or not; an id of no stored issue changes nothing.
     */
    public void setIssueAvailability(String issueId, boolean available) {
        issueDao.setReadable(issueId, available);
    }

    public void setBookmarked(String newsItemId, boolean bookmarked) {
        newsItemDao.setBookmarked(newsItemId, bookmarked);
    }

    private Issue loadIssue(String issueId) {
        Issue issue = issueDao.get(issueId);
        if (issue == null) {
            return null;
        }
        List<SubIssue> subIssues = subIssueDao.getAllFromIssue(issueId);
        for (SubIssue subIssue : subIssues) {
            // Each child query takes the issue id together with the parent's id.
            List<Section> sections = sectionDao.getAllFromSubIssue(issueId, subIssue.getId());
            for (Section section : sections) {
                // Example: 2 sub-issues, each with 3 sections and 4 pages of 5 items, take 1 issue
                // query, 1 sub-issue query, and per sub-issue 2 list queries, 7 news item queries
                // and 35 add-on queries, so 90 queries in all.
                section.setNewsItemList(withAddOns(newsItemDao.getAllFromSection(issueId, section.getId())));
            }
            subIssue.setSectionList(sections);
            List<Page> pages = pageDao.getAllFromSubIssue(issueId, subIssue.getId());
            for (Page page : pages) {
                page.setNewsItemList(withAddOns(newsItemDao.getAllFromPage(issueId, page.getId())));
            }
            subIssue.setPageList(pages);
        }
        issue.setSubIssueList(subIssues);
        return issue;
    }

    private List<NewsItem> withAddOns(List<NewsItem> newsItems) {
        for (NewsItem newsItem : newsItems) {
            // Add-ons are looked up by the item's own owning issue id, not by the issue id that
            // loadIssue was given.
            newsItem.setAddOnList(addOnDao.getAllFromNewsItem(newsItem.getOwningIssueId(), newsItem.getId()));
        }
        // The same list is returned, filled in place.
        return newsItems;
    }
}
