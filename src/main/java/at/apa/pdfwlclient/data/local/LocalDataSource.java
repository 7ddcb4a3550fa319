/*
 * Gathers the app's local database access behind one class by forwarding each call to one or more
 * DAOs passed in through the constructor, so callers never touch a DAO themselves. Reads come in
 * two shapes: plain synchronous methods that return the DAO result on the caller's thread, and
 * RxJava Single methods whose DAO query only runs when the Single is subscribed. Most writes and
 * deletes hand their argument to a single DAO call and add a debug log. A few combine steps:
 * saving a search query removes any duplicate before inserting, toggling a bookmark builds a
 * Bookmark from the news item's section and sub-issue and copies the flag onto the news item row,
 * and selecting a region clears the old selection first. The class keeps no state beyond the DAOs
 * and picks no threads itself, so a Single runs its query on whatever thread subscribes to it.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.model.PodcastProgress;
import at.apa.pdfwlclient.data.model.RecentSearchQuery;
import at.apa.pdfwlclient.data.model.api.AboSettings;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegionGroup;
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DateFormatter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.List;

import content.ContentGroup;

import dao.AboSettingsDao;
import dao.ApplicationFeaturesDao;
import dao.ApplicationSettingsDao;
import dao.BookmarkDao;
import dao.CacheObjectDao;
import dao.ClientUpdateInfoDao;
import dao.ContentGroupDao;
import dao.ContentGroupWithItemsDao;
import dao.DashboardWidgetConfigDao;
import dao.DeviceDao;
import dao.LoadableItemDao;
import dao.MultishelfRowConfigDao;
import dao.PodcastProgressDao;
import dao.RecentSearchQueryDao;
import dao.RegionDao;
import dao.RegionGroupDao;
import dao.RegionGroupWithRegionsDao;

import issuedao.NewsItemDao;
import issuedao.SectionDao;
import issuedao.SubIssueDao;

import logging.Logger;

import helpers.Resource;

public class LocalDataSource {

    /**
     * Each DAO is set once in the constructor and never reassigned in this class.
     */
    private MultishelfRowConfigDao multishelfRowConfigDao;
    private DashboardWidgetConfigDao dashboardWidgetConfigDao;
    private RegionDao regionDao;
    private RegionGroupDao regionGroupDao;
    private RegionGroupWithRegionsDao regionGroupWithRegionsDao;
    private ApplicationSettingsDao applicationSettingsDao;
    private ApplicationFeaturesDao applicationFeaturesDao;
    private AboSettingsDao aboSettingsDao;
    private ClientUpdateInfoDao clientUpdateInfoDao;
    private DeviceDao deviceDao;
    private RecentSearchQueryDao recentSearchQueryDao;
    private SectionDao sectionDao;
    private SubIssueDao subIssueDao;
    private NewsItemDao newsItemDao;
    private BookmarkDao bookmarkDao;
    private CacheObjectDao cacheObjectDao;
    private ContentGroupDao contentGroupDao;
    private LoadableItemDao loadableItemDao;
    private ContentGroupWithItemsDao contentGroupWithItemsDao;
    private PodcastProgressDao podcastProgressDao;

    /**
     * The DAOs are stored without null checks, so a missing one only shows up as an exception when
     * a method that uses it is called.
     */
    public LocalDataSource(MultishelfRowConfigDao multishelfRowConfigDao,
                           DashboardWidgetConfigDao dashboardWidgetConfigDao,
                           RegionDao regionDao,
                           RegionGroupDao regionGroupDao,
                           RegionGroupWithRegionsDao regionGroupWithRegionsDao,
                           ApplicationSettingsDao applicationSettingsDao,
                           ApplicationFeaturesDao applicationFeaturesDao,
                           AboSettingsDao aboSettingsDao,
                           ClientUpdateInfoDao clientUpdateInfoDao,
                           DeviceDao deviceDao,
                           RecentSearchQueryDao recentSearchQueryDao,
                           SectionDao sectionDao,
                           SubIssueDao subIssueDao,
                           NewsItemDao newsItemDao,
                           BookmarkDao bookmarkDao,
                           CacheObjectDao cacheObjectDao,
                           ContentGroupDao contentGroupDao,
                           LoadableItemDao loadableItemDao,
                           ContentGroupWithItemsDao contentGroupWithItemsDao,
                           PodcastProgressDao podcastProgressDao) {
        this.multishelfRowConfigDao = multishelfRowConfigDao;
        this.dashboardWidgetConfigDao = dashboardWidgetConfigDao;
        this.regionDao = regionDao;
        this.regionGroupDao = regionGroupDao;
        this.regionGroupWithRegionsDao = regionGroupWithRegionsDao;
        this.applicationSettingsDao = applicationSettingsDao;
        this.applicationFeaturesDao = applicationFeaturesDao;
        this.aboSettingsDao = aboSettingsDao;
        this.clientUpdateInfoDao = clientUpdateInfoDao;
        this.deviceDao = deviceDao;
        this.recentSearchQueryDao = recentSearchQueryDao;
        this.sectionDao = sectionDao;
        this.subIssueDao = subIssueDao;
        this.newsItemDao = newsItemDao;
        this.bookmarkDao = bookmarkDao;
        this.cacheObjectDao = cacheObjectDao;
        this.contentGroupDao = contentGroupDao;
        this.loadableItemDao = loadableItemDao;
        this.contentGroupWithItemsDao = contentGroupWithItemsDao;
        this.podcastProgressDao = podcastProgressDao;
    }

    // GET

    public Single<List<Bookmark>> getAllBookmarks() {
        Logger.debug("DB getAllBookmarks");
        // Single.create defers the query, so calling this method does not touch the database;
        // every subscription runs its own fresh getAll.
        return Single.create(this::emitAllBookmarks);
    }

    private void emitAllBookmarks(SingleEmitter<List<Bookmark>> emitter) {
        // A subscriber that has already disposed gets nothing, and the database is not queried for
        // it.
        if (emitter.isDisposed()) {
            return;
        }

        List<Bookmark> bookmarkList = bookmarkDao.getAll();
        // An empty list is still emitted as a success; only the log message differs between the
        // two branches.
        if (bookmarkList.isEmpty()) {
            Logger.debug("DB getAllBookmarks() onQueryResult EMPTY");
        } else {
            Logger.debug("DB getAllBookmarks() onQueryResult OK");
        }
        emitter.onSuccess(bookmarkList);
    }

    /**
     * Runs the query right away on the caller's thread, unlike getAllBookmarks.
     */
    public List<Bookmark> getAllBookmarkFromIssue(String issueId) {
        Logger.debug("DB getAllBookmarkFromIssue issueId=%s", issueId);
        return bookmarkDao.getAllFromIssue(issueId);
    }

    public AboSettings getAboSettings() {
        return aboSettingsDao.get();
    }

    public Device getDevice() {
        Logger.debug("DB getDevive");
        // The DAO result is returned as is; isAdminDevice treats a null from the same query as
        // "not an admin device".
        return deviceDao.get();
    }

    public ApplicationSettings getApplicationSettings() {
        Logger.debug("DB getApplicationSettings");
        return applicationSettingsDao.get();
    }

    public ApplicationFeatures getApplicationFeatures() {
        return applicationFeaturesDao.get();
    }

    public Single<List<RecentSearchQuery>> getAllSearchQueries() {
        Logger.debug("DB getAllSearchQueries");
        return Single.create(this::emitAllSearchQueries);
    }

    private void emitAllSearchQueries(SingleEmitter<List<RecentSearchQuery>> emitter) {
        if (emitter.isDisposed()) {
            return;
        }

        List<RecentSearchQuery> searchQueryList = recentSearchQueryDao.getAll();
        // As with bookmarks, an empty list is emitted as a normal success, not as an error.
        if (searchQueryList.isEmpty()) {
            Logger.debug("DB getAllSearchQueries() onQueryResult EMPTY");
        }
        emitter.onSuccess(searchQueryList);
    }

    public Single<Integer> getFirstMultishelfRowConfigId() {
        return Single.create(this::emitFirstMultishelfRowConfigId);
    }

    private void emitFirstMultishelfRowConfigId(SingleEmitter<Integer> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        Logger.debug("DB getFirstMultishelfRowConfigListId");
        // RxJava 2 does not allow null values in a Single, so if getFirstId returns null the
        // subscriber receives a NullPointerException error instead of a value.
        emitter.onSuccess(multishelfRowConfigDao.getFirstId());
    }

    public Single<Resource<DashboardWidgetConfig>> getDashboardWidgetConfigByKey(String key) {
        return Single.create(emitter -> emitDashboardWidgetConfig(key, emitter));
    }

    private void emitDashboardWidgetConfig(String key, SingleEmitter<Resource<DashboardWidgetConfig>> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        Logger.debug("DB getDashboardWidgetConfigByKey %s", key);
        // The DAO result is wrapped in Resource before it is emitted, while
        // emitMultishelfRowConfig emits the raw config and emitCacheObject turns a missing row
        // into an error.
        emitter.onSuccess(Resource.of(dashboardWidgetConfigDao.getByKey(key)));
    }

    public Single<MultishelfRowConfig> getMultishelfRowConfigByKey(String key) {
        return Single.create(emitter -> emitMultishelfRowConfig(key, emitter));
    }

    private void emitMultishelfRowConfig(String key, SingleEmitter<MultishelfRowConfig> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        Logger.debug("DB getMultishelfRowConfigByKey %s", key);
        MultishelfRowConfig multishelfRowConfig = multishelfRowConfigDao.getByKey(key);
        // Nothing is emitted when no config matches the key
        if (multishelfRowConfig != null) {
            emitter.onSuccess(multishelfRowConfig);
        }
    }

    /**
     * Prefers the region the user selected and falls back to the default region; if neither query
     * finds a row, the result is null.
     */
    public Region getSelectedOrDefaultRegion() {
        Logger.debug("DB getSelectedOrDefaultRegion");
        Region selectedRegion = regionDao.getSelectedRegion();
        if (selectedRegion == null) {
            selectedRegion = regionDao.getDefaultRegion();
        }

        return selectedRegion;
    }

    public boolean isAnyRegionSelected() {
        Logger.debug("DB isAnyRegionSelected");
        // Only the explicit selection counts here, so this can return false while
        // getSelectedOrDefaultRegion still returns the default region.
        return regionDao.getSelectedRegion() != null;
    }

    public boolean isAdminDevice() {
        Logger.debug("DB isAdminDevice");
        Device device = deviceDao.get();
        // The null check comes first, so a missing device row gives false instead of a
        // NullPointerException.
        return device != null && device.isAdminDevice();
    }

    public Single<List<RegionGroupWithRegions>> getAllRegionGroupsWithRegions() {
        Logger.debug("DB getAllRegionGroupsWithRegions");
        return Single.create(this::emitAllRegionGroups);
    }

    private void emitAllRegionGroups(SingleEmitter<List<RegionGroupWithRegions>> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onSuccess(regionGroupWithRegionsDao.getAll());
    }

    public ClientUpdateInfo getClientUpdateInfo() {
        return clientUpdateInfoDao.get();
    }

    public String getEmergencyStatusUrl() {
        Logger.debug("DB getEmergencyStatusUrl");
        ApplicationSettings applicationSettings = applicationSettingsDao.get();
        // Gives an empty string instead of null when the settings row or its URL is missing, so
        // callers can test the result with isEmpty.
        return applicationSettings != null && applicationSettings.getEmergencyStatusUrl() != null
            ? applicationSettings.getEmergencyStatusUrl() : "";
    }

    /**
     * Despite returning groups with their items, this is a single DAO call that runs on the
     * caller's thread.
     */
    public List<ContentGroup> getAllContentGroupsWithLoadableItemsSync() {
        Logger.debug("DB getAllContentGroupsWithLoadableItemsSync ");
        return contentGroupWithItemsDao.getAll();
    }

    public int getPodcastProgress(String guid) {
        PodcastProgress podcastProgress = podcastProgressDao.get(guid);
        // An unknown guid gives 0, which looks the same as a stored progress of 0.
        return (podcastProgress == null) ? 0 : podcastProgress.getProgress();
    }

    // SAVE

    public void saveSearchQuery(String searchTerm) {
        Logger.debug("DB saveSearchQuery ");
        final RecentSearchQuery searchQuery = new RecentSearchQuery(searchTerm);
        Logger.debug("DB saveSearchQuery: %s", searchQuery.toString());
        // Any existing row for the same query is deleted before the insert, so searching for
        // "news" twice leaves one row for "news", written fresh by the second save.
        if (recentSearchQueryDao.exists(searchQuery.getQuery())) {
            recentSearchQueryDao.delete(searchQuery);
        }
        recentSearchQueryDao.insert(searchQuery);
    }

    public void saveDeviceSync(final Device device) {
        Logger.debug("DB saveDeviceSync");
        // insertOrUpdate lets the same call both create the device row and overwrite it later.
        deviceDao.insertOrUpdate(device);
    }

    public void saveApplicationSettings(final ApplicationSettings applicationSettings) {
        Logger.debug("DB saveApplicationSettingsSync");
        applicationSettingsDao.insertOrUpdate(applicationSettings);
    }

    /**
     * This method and the insertOrUpdate methods after it pass the whole list or object to the DAO
     * in one call, with no filtering or merging here.
     */
    public void insertOrUpdateMultishelfRowConfigList(final List<MultishelfRowConfig> multishelfRowConfigList) {
        Logger.debug("DB insertOrUpdateMultishelfRowConfigListSync");
        multishelfRowConfigDao.insertOrUpdateAll(multishelfRowConfigList);
    }

    public void insertOrUpdateDashboardWidgetConfigList(final List<DashboardWidgetConfig> dashboardWidgetConfigList) {
        Logger.debug("DB insertOrUpdateDashboardWidgetConfigListSync");
        dashboardWidgetConfigDao.insertOrUpdateAll(dashboardWidgetConfigList);
    }

    public void insertOrUpdateAboSettings(final AboSettings aboSettings) {
        Logger.debug("DB insertOrUpdateAboSettings");
        aboSettingsDao.insertOrUpdate(aboSettings);
    }

    public void insertOrUpdateRegionList(final List<Region> regionList) {
        Logger.debug("DB insertOrUpdateRegionListSync");
        regionDao.insertOrUpdateAll(regionList);
    }

    public void insertOrUpdateRegionGroups(final List<RegionGroup> regionGroupList) {
        Logger.debug("DB insertOrUpdateRegionGroupsSync");
        regionGroupDao.insertOrUpdateAll(regionGroupList);
    }

    public void insertOrUpdateApplicationFeatures(final ApplicationFeatures applicationFeatures) {
        Logger.debug("DB insertOrUpdateApplicationFeatures");
        applicationFeaturesDao.insertOrUpdate(applicationFeatures);
    }

    public void insertOrUpdateClientUpdateInfo(final ClientUpdateInfo clientUpdateInfo) {
        Logger.debug("DB insertOrUpdateClientUpdateInfo");
        clientUpdateInfoDao.insertOrUpdate(clientUpdateInfo);
    }

    public void saveBookmarkSync(final Bookmark bookmark) {
        // getNewsItemId is read for the log before the insert, so a null bookmark fails here
        // rather than inside the DAO.
        Logger.debug("DB saveBookmarkSync %s", bookmark.getNewsItemId());
        bookmarkDao.insert(bookmark);
    }

    public void updatePodcastProgress(String guid, int progress) {
        Logger.debug("DB updatePodcastProgress guid: %s, progress: %s", guid, progress);
        // A new PodcastProgress is built for each call, and insertOrUpdate replaces any earlier
        // progress stored for the same guid.
        PodcastProgress podcastProgress = new PodcastProgress(guid, progress);
        podcastProgressDao.insertOrUpdate(podcastProgress);
    }

    // UPDATE

    public Single<NewsItem> updateBookmark(DateFormatter dateFormatter, NewsItem newsItem) {
        Logger.debug("DB updateBookmark() newsItemId: %s bookmarked: %s", newsItem.getId(), newsItem.isBookmarked());
        // The log above runs when this method is called, but the toggle itself only happens when
        // the returned Single is subscribed, once per subscription.
        return Single.create(emitter -> emitBookmarkUpdate(newsItem, dateFormatter, emitter));
    }

    private void emitBookmarkUpdate(
        NewsItem newsItem, DateFormatter dateFormatter, SingleEmitter<NewsItem> emitter) {
        if (emitter.isDisposed()) {
            return;
        }

        // Acts as a toggle: an item that is not yet bookmarked gets a new Bookmark row, and a
        // bookmarked one has its row removed.
        if (!newsItem.isBookmarked()) {
            newsItem.setBookmarked(true);
            // Only id, title and lead come from the news item at first; the other fields stay
            // empty unless the section lookup below fills them in.
            final Bookmark bookmark = new Bookmark(newsItem.getId(), newsItem.getTitle(), newsItem.getLead(),
                null, null, null, null, null, null,
                null, null, null,  0, 0, 0);

            // The section is looked up by section id together with the owning issue id; if it is
            // not found, the bookmark is saved without issue, page or chapter data.
            final Section section = sectionDao.get(newsItem.getSectionId(), newsItem.getOwningIssueId());
            if (section != null) {
                final SubIssue subIssue = subIssueDao.get(section.getSubIssueId(), section.getOwningIssueId());
                // The issue id, page id and chapter title are set only together with the sub-issue
                // name and date, so a bookmark either has all of these or none of them.
                bookmark.setIssueId(section.getOwningIssueId());
                bookmark.setIssueTitle(subIssue.getIssueOrMutationName());
                // The sub-issue date is turned into text with the formatter the caller passed in,
                // so the stored value depends on that formatter.
                bookmark.setIssueDate(dateFormatter.formatDate(subIssue.getIssueDate()));
                bookmark.setPageId(newsItem.getPageId());
                bookmark.setChapterTitle(section.getTitle());
            }

            // addonCount counts every add-on, while the per-type counters only count the known
            // types. For example, add-ons of type video, video, weblink and one other type give
            // addonCount 4, two videos and one link.
            if (!newsItem.getAddOnList().isEmpty()) {
                bookmark.setAddonCount(newsItem.getAddOnList().size());

                for (AddOn addOn : newsItem.getAddOnList()) {
                    // Types are matched against the enum constant names as exact strings, so a
                    // type that differs only in letter case is counted in addonCount alone.
                    if (addOn.getType().equals(AddOn.TYPE.video.name())) {
                        // The counters are nullable Integers, so a missing value starts at 0
                        // before it is increased by one.
                        int videoCount = bookmark.getAddonVideoCount() == null ? 0 : bookmark.getAddonVideoCount();
                        videoCount += 1;
                        bookmark.setAddonVideoCount(videoCount);
                    } else if (addOn.getType().equals(AddOn.TYPE.slideshow.name())) {
                        int slideshowCount = bookmark.getAddonSlideshowCount() == null ? 0 : bookmark.getAddonSlideshowCount();
                        slideshowCount += 1;
                        bookmark.setAddonSlideshowCount(slideshowCount);
                    } else if (addOn.getType().equals(AddOn.TYPE.weblink.name())) {
                        int linkCount = bookmark.getAddonLinkCount() == null ? 0 : bookmark.getAddonLinkCount();
                        linkCount += 1;
                        bookmark.setAddonLinkCount(linkCount);
                    }
                }
            } else {
                bookmark.setAddonCount(0);
            }

            // Goes through saveBookmarkSync, so the bookmark insert is logged the same way as a
            // direct save.
            saveBookmarkSync(bookmark);
        } else {
            newsItem.setBookmarked(false);
            // Removes every bookmark row for this news item id, not a particular Bookmark object.
            bookmarkDao.deleteByNewsItemId(newsItem.getId());
        }
        // Runs after both branches so that the news item row always stores the same bookmarked
        // flag as the object that is emitted.
        newsItemDao.setBookmarked(newsItem.getId(), newsItem.isBookmarked());
        // The same NewsItem instance the caller passed in is emitted, now changed in place.
        emitter.onSuccess(newsItem);
    }

    public void updateLoadableItem(String groupId, String loadableItemId, Long lastModified) {
        Logger.debug("DB updateLoadableItem groupId: %s, itemId: %s, length: %s", groupId, loadableItemId, lastModified);
        loadableItemDao.update(groupId, loadableItemId, lastModified);
    }

    public void updateGroupPrioForLoadableItem(String contentGroupId, int prio) {
        Logger.debug("DB updateGroupPrioForLoadableItem groupId: %s, prio: %d", contentGroupId, prio);
        loadableItemDao.updateGroupPrio(contentGroupId, prio);
    }

    public void pauseContentGroupSync(String contentGroupId, boolean pause) {
        Logger.debug("DB pauseContentGroupSync groupId: %s, pause: %s", contentGroupId, pause);
        loadableItemDao.pauseGroup(contentGroupId, pause);
    }

    /**
     * Writes the group row and then its loadable items as two separate DAO calls.
     */
    public void saveContentGroupSync(ContentGroup contentGroup) {
        Logger.debug("DB saveContentGroupSync contentGroup: %s", contentGroup.toString());
        contentGroupDao.insertOrUpdate(contentGroup.getGroup());
        loadableItemDao.insertOrUpdateAll(contentGroup.getLoadableItems());
    }

    public void saveCacheObject(String url, long lastModifiedHeader) {

        // Stores the server's last-modified value together with the current device time in
        // milliseconds as the time this entry was saved.
        final CacheObject cacheObject = new CacheObject(url, lastModifiedHeader, System.currentTimeMillis());
        Logger.v("ImageCache -> save cacheObject: %s", cacheObject);

        cacheObjectDao.insert(cacheObject);
    }

    public Single<CacheObject> getCacheObjectFromUrl(String url) {
        Logger.debug("DB Cache -> getCacheObjectFromUrl %s", url);
        return Single.create(emitter -> emitCacheObject(url, emitter));
    }

    private void emitCacheObject(final String urlString, SingleEmitter<CacheObject> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        final CacheObject cacheObject = cacheObjectDao.getByUrl(urlString);

        if (cacheObject == null) {
            // A URL that is not in the cache makes the Single fail with an error, so subscribers
            // have to handle onError for a cache miss.
            emitter.onError(new Throwable("No cacheObject found == null"));
        } else {
            emitter.onSuccess(cacheObject);
        }
    }

    // DELETE

    public void deleteAboSettings(final AboSettings aboSettings) {
        Logger.debug("DB deleteAboSettings");
        aboSettingsDao.delete(aboSettings);
    }

    /**
     * The map is returned unchanged after its ids are deleted, so the caller gets back the same
     * keys it passed in.
     */
    public Single<HashMap<String, List<String>>> deleteBookmarkList(final HashMap<String, List<String>> newsItemBookmarkList) {
        Logger.debug("DB deleteBookmarkList()");
        return Single.create(emitter -> emitDeleteBookmarkList(newsItemBookmarkList, emitter));
    }

    private void emitDeleteBookmarkList(HashMap<String, List<String>> newsItemBookmarkList, SingleEmitter<HashMap<String, List<String>>> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }

        // Only the values are used; the keys play no part in the deletion. For example, {"a":
        // ["n1", "n2"], "b": ["n3"]} leads to three deleteByNewsItemId calls.
        for (List<String> newsItemIdList : newsItemBookmarkList.values()) {
            for (String newsItemId : newsItemIdList) {
                bookmarkDao.deleteByNewsItemId(newsItemId);
            }
        }
        emitter.onSuccess(newsItemBookmarkList);
    }

    public void deleteBookmarkSync(final String newsItemId) {
        Logger.debug("DB deleteBookmarkSync: %s", newsItemId);
        bookmarkDao.deleteByNewsItemId(newsItemId);
    }

    public void deleteServerIdFromBookmark(String newsItemId) {
        Logger.debug("DB deleteServerIdFromBookmark newsItemId: %s", newsItemId);
        bookmarkDao.deleteServerId(newsItemId);
    }

    /**
     * Only the content group row is deleted here; this method does not call loadableItemDao.
     */
    public void deleteContentGroupSync(String groupId) {
        Logger.debug("DB deleteContentGroupSync groupId: %s", groupId);
        contentGroupDao.deleteById(groupId);
    }

    public boolean deleteSearchQuery(String query) {
        Logger.debug("DB deleteSearchQuery ");
        final RecentSearchQuery searchQuery = new RecentSearchQuery(query);
        Logger.debug("DB deleteSearchQuery: %s", searchQuery.toString());
        recentSearchQueryDao.delete(searchQuery);

        // Always returns true, whether or not a matching row existed.
        return true;
    }

    // OTHER

    public void setRegionSelection(String regionId) {
        Logger.debug("DB setRegionSelection (%s)", regionId);
        // The old selection is cleared before the new one is set; doing it the other way round
        // would clear the region that was just selected.
        regionDao.clearSelection();
        regionDao.setSelected(regionId);
    }

    public void removeAllRegionsAndGroups() {
        Logger.debug("DB removeAllRegionsAndGroups");
        // Regions are deleted before region groups, as two separate DAO calls.
        regionDao.deleteAll();
        regionGroupDao.deleteAll();
    }

}
