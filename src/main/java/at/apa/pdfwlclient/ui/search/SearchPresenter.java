/*
 * Drives a search screen with three paths: local full-text search over downloaded news items
 * (across all issues or within one issue), paged server archive search, and fetching a single
 * issue from the backend. Results are posted to the attached SearchView on the main thread. Each
 * chain runs its work on the io scheduler, disposes its previous subscription first so only the
 * latest answer arrives, and registers with compositeDisposable. The date filter lives in shared
 * fields (dateFrom, dateTo, selectedPeriod, usePeriod). initSearchDates must set them before
 * applySearchFilters or startServerSearch read them, and a view must be attached because labels
 * and messages use its context.
 */
package at.apa.pdfwlclient.ui.search;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.data.model.api.ArchiveArticle;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteria;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;
import app.tracking.StatisticParam;

import helpers.DisposableHelper;
import helpers.ParamBuilder;

import helper.PdfHelper;

import repository.RxStringMessageBus;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import repository.SectionRepository;
import repository.SubIssueRepository;

import sorting.SearchResultComparator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * Each constant's enabled flag is stored on the enum constant itself, so it is shared by every
     * presenter and rewritten by updateTimePeriodEnabled.
     */
    public enum SearchTimePeriod {
        search_archive_timeperiod_day,
        search_archive_timeperiod_week,
        search_archive_timeperiod_month,
        search_archive_timeperiod_quarter,
        search_archive_timeperiod_halfyear,
        search_archive_timeperiod_year;

        /**
         * True when the whole period fits inside the archive range from dateFrom to dateTo.
         */
        private boolean enabled;

        // Looks up a string resource named like the constant, falls back to the constant name
        public String getLabel(Context context) {
            Resources res = context.getResources();
            int identifier = res.getIdentifier(name(), "string", context.getPackageName());
            return (identifier != 0 ? res.getString(identifier) : name());
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private ApiService2 apiService;

    private IssueModelDatabaseHelper issueDatabase;

    private DateFormatter dateUtils;

    private StatisticManager tracker;

    private FileUtil fileUtils;

    /**
     * Earliest archive date, set by initSearchDates. It is also the lower bound that every
     * period-based start is clamped to.
     */
    private Date dateFrom;

    /**
     * End of the search range: now after initSearchDates, or the date the user picked through
     * applySearchFilters.
     */
    private Date dateTo;

    /**
     * Holds the localized label of a period, not an enum name; computeEffectiveDateFrom matches it
     * back by comparing against getLabel. Empty means none chosen yet.
     */
    private String selectedPeriod = "";

    private Disposable issueSearchDisposable, allIssuesSearchDisposable, archiveSearchDisposable, incompleteCheckDisposable;

    private Disposable issueFetchDisposable;

    private SectionRepository sectionRepository;

    private SubIssueRepository subIssueRepository;

    /**
     * When false, the selected period is ignored and the range starts at dateFrom.
     */
    private boolean usePeriod = false;

    public SearchPresenter(ApiService2 apiService,
                           AppSettings appSettings,
                           IssueModelDatabaseHelper issueDatabase,
                           DateFormatter dateUtils,
                           StatisticManager tracker,
                           PdfHelper pdfJrHelper,
                           RxStringMessageBus messageBus,
                           FileUtil fileUtils,
                           SectionRepository sectionRepository,
                           SubIssueRepository subIssueRepository) {

        this.apiService = apiService;
        this.issueDatabase = issueDatabase;
        this.dateUtils = dateUtils;
        this.tracker = tracker;
        this.fileUtils = fileUtils;
        this.sectionRepository = sectionRepository;
        this.subIssueRepository = subIssueRepository;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public String getSelectedPeriod() {
        return selectedPeriod;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    /**
     * Shows progress, then opens the issue in the view once the backend answers. A newer call
     * disposes the pending fetch.
     */
    public void loadIssueFromBackend(String issueId, SearchResult searchResult) {

        checkViewAttached();
        getView().showProgress();

        DisposableHelper.dispose(issueFetchDisposable);
        issueFetchDisposable = apiService.getIssueById(issueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        issueResponse -> onIssueFromBackendLoaded(searchResult, issueResponse),
                        throwable -> onIssueFromBackendError(throwable)
                );
        compositeDisposable.add(issueFetchDisposable);
    }

    /**
     * Progress is hidden only after the issue has been handed to the view.
     */
    private void onIssueFromBackendLoaded(SearchResult searchResult, IssueResponse issueResponse) throws Exception {
        Timber.d("getIssueFromBackendById: %s", issueResponse);
        getView().showIssueFromSearch(issueResponse, searchResult);
        getView().hideProgress();
    }

    /**
     * Failures are only logged; the view gets no message beyond progress being hidden.
     */
    private void onIssueFromBackendError(Throwable throwable) throws Exception {
        Timber.e(throwable, "Error while getIssueFromBackendById");
        getView().hideProgress();
    }

    /**
     * Resets the range to archive start until now, recomputes every period's enabled flag against
     * that range, defaults the period to the month label if none was chosen, and refreshes the
     * filter text.
     */
    public void initSearchDates() {

        dateFrom = dateUtils.getArchiveStartDate();
        dateTo = new Date();

        // Must follow the two assignments above, because updateTimePeriodEnabled reads both dates.
        for (SearchTimePeriod searchTimePeriod : SearchTimePeriod.values()) {
            updateTimePeriodEnabled(searchTimePeriod);
        }

        if (selectedPeriod.equals("")) {
            selectedPeriod = SearchTimePeriod.search_archive_timeperiod_month.getLabel(getView().getHostContext());
        }

        updateFilterInfo();
    }

    /**
     * With usePeriod, the start is dateTo minus the selected period, but never earlier than
     * dateFrom. Example: a quarter subtracts three months from dateTo; if the archive begins only
     * two months before dateTo, dateFrom is returned instead.
     */
    private Date computeEffectiveDateFrom() {
        Date effectiveFrom = dateFrom;
        if (usePeriod) {
            // Month is used when selectedPeriod matches no constant's label.
            SearchTimePeriod usedPeriod = SearchTimePeriod.search_archive_timeperiod_month;
            for (SearchTimePeriod searchTimePeriod : SearchTimePeriod.values()) {
                if (selectedPeriod.equals(searchTimePeriod.getLabel(getView().getHostContext()))) {
                    usedPeriod = searchTimePeriod;
                    break;
                }
            }
            Calendar filterCal = new GregorianCalendar();
            filterCal.setTimeInMillis(dateTo.getTime());

            switch (usedPeriod) {
                case search_archive_timeperiod_day:
                    filterCal.add(Calendar.DAY_OF_MONTH, -1);
                    break;
                case search_archive_timeperiod_week:
                    // Adding -1 to WEEK_OF_MONTH moves the date back seven days.
                    filterCal.add(Calendar.WEEK_OF_MONTH, -1);
                    break;
                case search_archive_timeperiod_month:
                    filterCal.add(Calendar.MONTH, -1);
                    break;
                case search_archive_timeperiod_quarter:
                    filterCal.add(Calendar.MONTH, -3);
                    break;
                case search_archive_timeperiod_halfyear:
                    filterCal.add(Calendar.MONTH, -6);
                    break;
                case search_archive_timeperiod_year:
                    filterCal.add(Calendar.YEAR, -1);
                    break;
                default:
                    break;
            }

            effectiveFrom = filterCal.getTime();
            // Clamps to the archive start so the request never asks for dates before it.
            if (dateFrom.after(effectiveFrom)) {
                effectiveFrom = dateFrom;
            }
        }
        return effectiveFrom;
    }

    public boolean isUsePeriod() {
        return usePeriod;
    }

    public boolean isPowerSearchEnabled() {
        // Read from the current config on every call rather than cached.
        return apiService.getConfigRepository().getConfig().isPowerSearchEnabled();
    }

    /**
     * For each item, reads its text file, turns line separators into spaces, drops a leading copy
     * of the title, and finds the first case-insensitive match of searchText. It then builds a
     * snippet result. Items with an unreadable or empty file, or no match, are left out. The rest
     * are sorted with SearchResultComparator. This runs inside the search chains on the io thread.
     */
    public List<SearchResult> createSearchResults(List<NewsItem> results, String searchText) {

        List<SearchResult> searchResults = new ArrayList<>();
        for (NewsItem newsItem : results) {
            String issueDirectory = fileUtils.getIssueDirectory(newsItem.getOwningIssueId()).toString();
            // The path is issue directory, then the item's directory, then its text file name.
            String filePath = issueDirectory + File.separator + newsItem.getDirectory() + File.separator + newsItem.getText();

            String fileContent = "";
            try {
                fileContent = fileUtils.readFileToString(filePath);
                // The separator is used as a regular expression.
                fileContent = fileContent.replaceAll(System.getProperty("line.separator"), " ");

                // Keeps the snippet from repeating the header. If nothing follows the title, the
                // full text is kept unchanged.
                if (fileContent.startsWith(newsItem.getTitle())) {
                    String strippedFileContent = fileContent.substring(newsItem.getTitle().length(), fileContent.length());

                    if (strippedFileContent.length() > 0) {
                        fileContent = strippedFileContent.replaceFirst("^\\s+", "");
                    }
                }
            } catch (IOException e) {
                // fileContent stays empty here, so the item is skipped below.
                Timber.e(e, "IO Exception reading File: %s", filePath);
            }
            if (!TextUtils.isEmpty(fileContent)) {
                // Both sides are upper-cased, so the match ignores case; the position is mapped
                // back to the original text, whose upper-case form may be longer.
                int pos = indexOfIgnoreCase(fileContent, searchText);

                if (pos != -1) {
                    // The window spans up to 90 characters either side of the match. Example:
                    // match at 200 in a 250-character text gives begin 110 and end 250, a leading
                    // "... " and no trailing marker.
                    int beginIndex = pos - 90;
                    if (beginIndex < 0) {
                        beginIndex = 0;
                    }

                    int endIndex = pos + 90;
                    if (endIndex > fileContent.length()) {
                        endIndex = fileContent.length();
                    }

                    String searchContent = "";
                    if (beginIndex != 0) searchContent += "... ";

                    searchContent += fileContent.substring(beginIndex, endIndex);

                    if (endIndex < fileContent.length()) searchContent += " ...";

                    String header = newsItem.getTitle();
                    // Example: a 100-character title becomes its first 80 characters followed by "
                    // ...".
                    if (header.length() > 80) {
                        header = header.substring(0, 80) + " ...";
                    }

                    SearchResult searchResult = new SearchResult();
                    searchResult.setNewsItemId(newsItem.getId());
                    searchResult.setSearchHeader(header);
                    searchResult.setSearchText(searchContent);
                    searchResult.setIssueId(newsItem.getOwningIssueId());

                    // Issue date and title are filled only when both the section and its sub-issue
                    // are found; otherwise they stay unset.
                    Section section = sectionRepository.getSection(newsItem.getSectionId(), newsItem.getOwningIssueId());
                    if (section != null) {
                        SubIssue subIssue = subIssueRepository.getSubIssue(section.getSubIssueId(), section.getOwningIssueId());
                        if (subIssue != null) {
                            searchResult.setIssueDate(dateUtils.formatDate(subIssue.getIssueDate()));
                            searchResult.setIssueTitle(subIssue.getIssueOrMutationName());
                        }
                    }

                    searchResults.add(searchResult);
                }
            }
        }
        Collections.sort(searchResults, new SearchResultComparator(dateUtils));
        return searchResults;
    }

    /**
     * Maps archive articles one to one in server order, turning numeric ids into strings. The
     * readable flag must already have been set by markArchiveArticlesReadable.
     */
    public List<SearchResult> toSearchResults(ArchiveCriteriaResponse archiveCriteriaResponse) {

        List<SearchResult> searchResults = new ArrayList<>();
        for (ArchiveArticle archiveArticle : archiveCriteriaResponse.getArchiveArticleList()) {
            SearchResult searchResult = new SearchResult();
            searchResult.setNewsItemId(String.valueOf(archiveArticle.getNewsItemId()));
            searchResult.setSearchHeader(archiveArticle.getNewsItemTitle());
            searchResult.setSearchText(archiveArticle.getNewsItemText());
            searchResult.setIssueId(String.valueOf(archiveArticle.getIssueId()));
            searchResult.setIssueDate(dateUtils.formatApiDate(archiveArticle.getIssueDate()));
            searchResult.setIssueTitle(archiveArticle.getIssueTitle());
            searchResult.setReadable(archiveArticle.isReadable());
            searchResults.add(searchResult);
        }
        return searchResults;
    }

    /**
     * Stores the new filter and refreshes the filter text only. No search is rerun, and dateFrom
     * stays as initSearchDates set it.
     */
    public void applySearchFilters(String period, Date selectedDateTo, boolean isDateFilter) {
        this.selectedPeriod = period;
        this.dateTo = selectedDateTo;
        this.usePeriod = isDateFilter;
        updateFilterInfo();
    }

    /**
     * Loads every stored news item, builds results, marks them readable and tracks the search
     * before delivering. On success it also checks whether any issue is not fully downloaded.
     */
    public void startLocalAllIssuesSearch(String searchText) {
        checkViewAttached();
        getView().showProgress();
        getView().showSearchingState();

        DisposableHelper.dispose(allIssuesSearchDisposable);

        // The whole chain runs on io, including the file reads in createSearchResults, so the main
        // thread only receives the finished list.
        allIssuesSearchDisposable = issueDatabase.getNewsItems()
                .flatMap(localResults -> searchLocalResults(searchText, localResults))
                .doOnSuccess(this::markLocalResultsReadable)
                .doOnSuccess(localResults -> trackLocalSearch(searchText, localResults))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        this::onAllIssuesSearchSuccess,
                        this::onAllIssuesSearchError
                );
        compositeDisposable.add(allIssuesSearchDisposable);
    }

    /**
     * Same flow as the all-issues search but limited to one issue. It is tracked with that issue
     * id, and no completeness check follows.
     */
    public void startLocalIssueSearch(String searchText, String issueId) {

        checkViewAttached();
        getView().showProgress();
        getView().showSearchingState();
        DisposableHelper.dispose(issueSearchDisposable);
        issueSearchDisposable = issueDatabase.getNewsItemsByIssueId(issueId)
                .flatMap(localSearchResult -> searchIssueResults(searchText, localSearchResult))
                .doOnSuccess(this::markAllResultsReadable)
                .doOnSuccess(localSearchResult -> trackIssueSearch(issueId, searchText, localSearchResult))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        localSearchResult -> onLocalSearchNext(localSearchResult),
                        throwable -> onLocalSearchError(throwable)
                );
        compositeDisposable.add(issueSearchDisposable);
    }

    /**
     * Page 0 replaces the shown results; later pages are appended. A non-empty lastPsSearchId is
     * passed along with the criteria. The tracking event fires on every call, including follow-up
     * pages.
     */
    public void startServerSearch(String lastPsSearchId, String searchText, final int pageNum) {
        checkViewAttached();
        getView().showProgress();
        getView().showSearchingState();
        DisposableHelper.dispose(archiveSearchDisposable);

        SimpleDateFormat isoDateFormat = dateUtils.getApiDateFormat();
        // Both bounds are formatted with the API date format. The start may come from the selected
        // period.
        Date filterDateFrom = computeEffectiveDateFrom();
        String effectiveDateFrom = isoDateFormat.format(filterDateFrom);
        String effectiveDateTo = isoDateFormat.format(dateTo);
        tracker.trackEvent(StatisticEvent.SearchPerformSearchArchive,
                ParamBuilder.of(StatisticParam.searchterm, searchText));

        ArchiveCriteriaRequest archiveCriteriaRequest = new ArchiveCriteriaRequest();
        ArchiveCriteria archiveCriteria = new ArchiveCriteria();
        archiveCriteria.setSearchExpression(searchText);
        archiveCriteria.setDateFrom(effectiveDateFrom);
        archiveCriteria.setDateTo(effectiveDateTo);

        if (!TextUtils.isEmpty(lastPsSearchId)) {
            archiveCriteria.setPsSearchId(lastPsSearchId);
        }

        // Each request asks for 15 articles.
        int pageSize = 15;
        archiveCriteriaRequest.setArchiveCriteria(archiveCriteria);
        archiveCriteriaRequest.setPage(pageNum);
        archiveCriteriaRequest.setSize(pageSize);

        // Readability is checked on the io thread before results reach the view.
        archiveSearchDisposable = apiService.searchArchive(archiveCriteriaRequest)
                .doOnSuccess(this::markArchiveArticlesReadable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        archiveCriteriaResponse -> onServerSearchNext(pageNum, archiveCriteriaResponse),
                        throwable -> onServerSearchError(throwable)
                );
        compositeDisposable.add(archiveSearchDisposable);
    }

    /**
     * Shows the effective start, so with a period active the text shows the period start rather
     * than the archive start.
     */
    private void updateFilterInfo() {
        String formattedFrom = dateUtils.formatDate(computeEffectiveDateFrom());
        String formattedTo = dateUtils.formatDate(dateTo);
        String filterInfo = getView().getHostContext().getString(
                R.string.search_filter_userinfo, formattedFrom, formattedTo);
        getView().showFilterInfo(filterInfo);
    }

    /**
     * A period is enabled only when dateFrom is not after dateTo minus that period. Example: if
     * the archive starts 20 days before dateTo, day and week are enabled, while month, quarter,
     * half year and year are disabled.
     */
    private void updateTimePeriodEnabled(SearchTimePeriod libraryDateFilter) {
        Calendar filterCal = new GregorianCalendar();
        filterCal.setTimeInMillis(dateTo.getTime());

        switch (libraryDateFilter) {
            case search_archive_timeperiod_day:
                filterCal.add(Calendar.DAY_OF_MONTH, -1);
                if (dateFrom.after(filterCal.getTime())) {
                    libraryDateFilter.setEnabled(false);
                } else {
                    libraryDateFilter.setEnabled(true);
                }
                break;
            case search_archive_timeperiod_week:
                filterCal.add(Calendar.WEEK_OF_MONTH, -1);
                if (dateFrom.after(filterCal.getTime())) {
                    libraryDateFilter.setEnabled(false);
                } else {
                    libraryDateFilter.setEnabled(true);
                }
                break;
            case search_archive_timeperiod_month:
                filterCal.add(Calendar.MONTH, -1);
                if (dateFrom.after(filterCal.getTime())) {
                    libraryDateFilter.setEnabled(false);
                } else {
                    libraryDateFilter.setEnabled(true);
                }
                break;
            case search_archive_timeperiod_quarter:
                filterCal.add(Calendar.MONTH, -3);
                if (dateFrom.after(filterCal.getTime())) {
                    libraryDateFilter.setEnabled(false);
                } else {
                    libraryDateFilter.setEnabled(true);
                }
                break;
            case search_archive_timeperiod_halfyear:
                filterCal.add(Calendar.MONTH, -6);
                if (dateFrom.after(filterCal.getTime())) {
                    libraryDateFilter.setEnabled(false);
                } else {
                    libraryDateFilter.setEnabled(true);
                }
                break;
            case search_archive_timeperiod_year:
                filterCal.add(Calendar.YEAR, -1);
                if (dateFrom.after(filterCal.getTime())) {
                    libraryDateFilter.setEnabled(false);
                } else {
                    libraryDateFilter.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the response if the view detached meanwhile. Only page 0 signals that the search is
     * completed.
     */
    private void onServerSearchNext(int pageNum, ArchiveCriteriaResponse archiveCriteriaResponse) throws Exception {
        Timber.d("startServerSearch onNext: %s", archiveCriteriaResponse);
        if (!isViewAttached()) {
            return;
        }
        if (pageNum == 0) {
            getView().showArchiveResults(archiveCriteriaResponse);
        } else {
            getView().appendArchiveResults(archiveCriteriaResponse);
        }

        getView().hideProgress();

        if (pageNum == 0) {
            getView().showSearchCompleted();
        }
    }

    /**
     * Asks the access checker once per article, using its issue id as a string.
     */
    private void markArchiveArticlesReadable(ArchiveCriteriaResponse archiveCriteriaResponse) throws Exception {
        for (ArchiveArticle archiveArticle : archiveCriteriaResponse.getArchiveArticleList()) {
            boolean readable = apiService.getAccessChecker().isIssueReadable(String.valueOf(archiveArticle.getIssueId()));
            archiveArticle.setReadable(readable);
        }
    }

    /**
     * Errors are only logged; shown results stay as they were.
     */
    private void onServerSearchError(Throwable throwable) throws Exception {
        Timber.e(throwable, "startServerSearch onError: %s", throwable.getMessage());
        getView().hideProgress();
    }

    private void onLocalSearchError(Throwable throwable) throws Exception {
        Timber.e(throwable, "startLocalSearch onError: %s", throwable.getMessage());
        getView().hideProgress();
    }

    /**
     * Delivers results, hides progress and marks the search completed, in that order.
     */
    private void onLocalSearchNext(List<SearchResult> localSearchResult) throws Exception {
        Timber.d("startLocalSearch onNext: %s", localSearchResult);
        getView().showLocalResults(localSearchResult);
        getView().hideProgress();
        getView().showSearchCompleted();
    }

    /**
     * The result list is not used; only the issue id and search term are sent.
     */
    private void trackIssueSearch(String issueId, String searchText, List<SearchResult> localSearchResult) throws Exception {
        tracker.trackEvent(StatisticEvent.SearchPerformSearchIssue,
                ParamBuilder.of(StatisticParam.issueId, issueId,
                        StatisticParam.searchterm, searchText));
    }

    private void trackLocalSearch(String searchText, List<SearchResult> localSearchResult) throws Exception {
        tracker.trackEvent(StatisticEvent.SearchPerformSearchLocal,
                ParamBuilder.of(StatisticParam.searchterm, searchText));
    }

    /**
     * Every result of a single-issue search is marked readable.
     */
    private void markAllResultsReadable(List<SearchResult> searchResults) throws Exception {
        for (SearchResult searchResult : searchResults) {
            searchResult.setReadable(true);
        }
    }

    /**
     * Wraps the synchronous result in a Single for flatMap, so createSearchResults runs on the
     * thread where flatMap executes.
     */
    private SingleSource<List<SearchResult>> searchLocalResults(String searchText, List<NewsItem> localResults) throws Exception {
        return Single.just(createSearchResults(localResults, searchText));
    }

    private SingleSource<List<SearchResult>> searchIssueResults(String searchText, List<NewsItem> localResults) throws Exception {
        return Single.just(createSearchResults(localResults, searchText));
    }

    /**
     * Every result of the all-issues search is marked readable.
     */
    private void markLocalResultsReadable(List<SearchResult> searchResults) throws Exception {
        for (SearchResult searchResult : searchResults) {
            searchResult.setReadable(true);
        }
    }

    /**
     * Passes null so every stored issue is checked, not just one.
     */
    private void onAllIssuesSearchSuccess(List<SearchResult> localSearchResult) throws Exception {
        Timber.d("startLocalAllIssuesSearch onSuccess: %s", localSearchResult);
        getView().showLocalResults(localSearchResult);
        getView().hideProgress();
        getView().showSearchCompleted();
        checkForIncompleteIssues(null);
    }

    private void onAllIssuesSearchError(Throwable t) throws Exception {
        Timber.e(t, "startLocalAllIssuesSearch onError: %s", t.getMessage());
        getView().hideProgress();
    }

    /**
     * With an id, checks that one issue. With null, the result is false as soon as any issue is
     * not fully downloaded; an empty issue list counts as complete. A false result shows a
     * message.
     */
    private void checkForIncompleteIssues(String issueId) {
        checkViewAttached();
        DisposableHelper.dispose(incompleteCheckDisposable);

        if (issueId != null) {
            // Flowable.just evaluates isIssueComplete right away on the calling thread, before
            // subscribeOn takes effect.
            incompleteCheckDisposable = Flowable.just(issueDatabase.isIssueComplete(issueId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(
                            this::handleLocalSearchIncomplete,
                            SearchPresenter::logIncompleteCheckError
                    );
        } else {
            incompleteCheckDisposable = issueDatabase.getIssues().flatMap(issues -> {
                boolean searchComplete = true;
                for (Issue issue : issues) {
                    if (!issue.isFullyDownloaded()) {
                        searchComplete = false;
                        break;
                    }
                }
                return Single.just(searchComplete);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(
                            this::handleAllIssuesIncomplete,
                            SearchPresenter::logAllIncompleteCheckError
                    );
        }
        compositeDisposable.add(incompleteCheckDisposable);
    }

    private void handleLocalSearchIncomplete(Boolean searchComplete) throws Exception {
        if (!searchComplete) {
            getView().showMessageRes(R.string.search_msg_not_all_results);
        }
    }

    private static void logIncompleteCheckError(Throwable t) throws Exception {
        Timber.e(t, "checkForInCompleteIssues error: %s", t.getMessage());
    }

    private void handleAllIssuesIncomplete(Boolean searchComplete) throws Exception {
        if (!searchComplete) {
            getView().showMessageRes(R.string.search_msg_not_all_results);
        }
    }

    private static void logAllIncompleteCheckError(Throwable t) throws Exception {
        Timber.e(t, "checkForInCompleteIssues error: %s", t.getMessage());
    }

    /**
     * Example: text "ßa" and search "a". The upper-case text is "SSA", so the match is at 2. The
     * loop counts "ß" as two upper-case characters and stops after one source character, returning
     * 1.
     */
    private static int indexOfIgnoreCase(String text, String search) {
        int upperPos = text.toUpperCase().indexOf(search.toUpperCase());
        if (upperPos == -1) {
            return -1;
        }
        int pos = 0;
        // Walks the original text until the summed upper-case lengths reach the upper-case match
        // position.
        for (int upperLength = 0; upperLength < upperPos; pos++) {
            upperLength += String.valueOf(text.charAt(pos)).toUpperCase().length();
        }
        return pos;
    }
}
