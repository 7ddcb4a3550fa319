/*
 * Drives the bookmarks screen by starting RxJava requests on the io scheduler and delivering their
 * results to the attached BookmarksView on the Android main thread. Deletion, issue loading,
 * bookmark loading and sync-event listening each keep their own Disposable. That Disposable is
 * disposed before a new request of the same kind starts, so at most one of each kind runs, and a
 * cancelled one delivers nothing. Every subscription is also added to compositeDisposable from
 * BasePresenter. The entry points other than subscribeToSyncEvents call checkViewAttached first,
 * so a view must be attached before they are used.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DateFormatter;

import helpers.DisposableHelper;
import helpers.ParamBuilder;
import helpers.Resource;

import repository.RxStringMessageBus;

import sorting.BookmarkComparator;

import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;
import app.tracking.StatisticParam;

import schedulers.SchedulerProvider;

import app.config.AppSettings;

import observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.dradavo.ApiService2;

import logging.Logger;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarksPresenter2 extends BasePresenter<BookmarksView> {

    private ApiService2 apiService;
    private DateFormatter dateFormatter;
    private LocalDataSource localDataSource;
    private IssueModelDatabaseHelper issueModelDatabaseHelper;
    private AppSettings appSettings;
    private StatisticManager statisticManager;
    private Disposable localBookmarksDisposable;
    private Disposable issueDisposable;
    private RxStringMessageBus rxStringMessageBus;
    private Disposable syncDisposable;
    private Disposable deleteDisposable;

    public BookmarksPresenter2(ApiService2 apiService, DateFormatter dateFormatter, LocalDataSource localDataSource,
                        IssueModelDatabaseHelper issueModelDatabaseHelper, AppSettings appSettings, StatisticManager statisticManager,
                        RxStringMessageBus rxStringMessageBus) {
        this.apiService = apiService;
        this.localDataSource = localDataSource;
        this.issueModelDatabaseHelper = issueModelDatabaseHelper;
        this.dateFormatter = dateFormatter;
        this.appSettings = appSettings;
        this.statisticManager = statisticManager;
        this.rxStringMessageBus = rxStringMessageBus;
    }

    /**
     * The map keys are tracked as issue ids and the values as news item ids. Progress is shown
     * before subscribing and hidden on success or on error.
     */
    public void deleteBookmarks(HashMap<String, List<String>> ids) {
        checkViewAttached();
        getView().showProgress();

        DisposableHelper.dispose(deleteDisposable);
        // doOnSuccess sits before observeOn, so the database and tracking work for each item runs
        // on the io thread before the success callback on the main thread.
        Disposable d = localDataSource.deleteBookmarkList(ids)
                .doOnSuccess(r -> deleteBookmarksInternal(r))
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onDeleteBookmarksSuccess(r),
                        error -> onDeleteBookmarksError(error));
        deleteDisposable = d;
        compositeDisposable.add(d);
    }

    /**
     * For a map {I1:[n1,n2]}, it unsets the bookmarked flag for n1 and for n2 and sends one
     * ArticleDeleteBookmark event for each, tagged with I1. It then stores the current time once
     * as the local change time, even when the map is empty. An exception here turns into the error
     * path, so the remaining ids and the timestamp are skipped.
     */
    private void deleteBookmarksInternal(HashMap<String, List<String>> ids) throws Exception {
        for (Map.Entry<String, List<String>> e : ids.entrySet()) {
            for (String newsItemId : e.getValue()) {
                issueModelDatabaseHelper.setBookmarked(newsItemId, false);
                statisticManager.trackEvent(
                        StatisticEvent.ArticleDeleteBookmark,
                        ParamBuilder.of(
                                StatisticParam.issueId, e.getKey(),
                                StatisticParam.newsitem, newsItemId)
                );
            }
        }
        appSettings.setBookmarksLocalChangeTime(dateFormatter.formatDate(new Date()));
    }

    private void onDeleteBookmarksSuccess(HashMap<String, List<String>> result) throws Exception {
        Logger.debug("deleteBookmarks COMPLETED. IDs: %s", result);
        // The view may have been detached while the deletion ran on the io thread.
        if (isViewAttached()) {
            getView().hideProgress();
        }
    }

    private void onDeleteBookmarksError(Throwable throwable) throws Exception {
        Logger.e(throwable, "deleteBookmarks error: %s", throwable.getMessage());
        getView().hideProgress();
    }

    /**
     * The bookmark is passed through unchanged so the view can pair it with the fetched issue.
     */
    public void loadIssue(String issueId, Bookmark bookmark) {
        checkViewAttached();
        getView().showProgress();
        DisposableHelper.dispose(issueDisposable);
        Disposable d = apiService.getIssueById(issueId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(SchedulerProvider.io())
                .subscribe((issue) -> onIssueFetched(bookmark, issue),
                        (error) -> onIssueFetchError(error));
        issueDisposable = d;
        compositeDisposable.add(d);
    }

    private void onIssueFetched(Bookmark bookmark, IssueResponse issue) throws Exception {
        Logger.debug("getIssueFromBackendById: %s", issue);
        getView().showIssue(issue, bookmark);
        getView().hideProgress();
    }

    private void onIssueFetchError(Throwable error) throws Exception {
        Logger.e(error, "Error while getIssueFromBackendById");
        getView().hideProgress();
    }

    /**
     * Bookmarks come from apiService.getBookmarks. With syncing true, no progress indicator is
     * shown, and showEmptyState is called at the end whether loading succeeded or failed. With
     * syncing false, progress is shown here and hidden at the end.
     */
    public void loadLocalBookmarks(boolean syncing) {
        Logger.debug("loadLocalBookmarks");
        checkViewAttached();
        DisposableHelper.dispose(localBookmarksDisposable);
        if (!syncing) {
            getView().showProgress();
        }
        Disposable d = apiService.getBookmarks()
                .doOnSuccess(this::markReadableAndSort)
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bookmarkList) -> onLocalBookmarksLoaded(syncing, bookmarkList),
                        (error) -> onLocalBookmarksError(syncing, error));
        localBookmarksDisposable = d;
        compositeDisposable.add(d);
    }

    /**
     * Runs on the io thread before delivery. Each bookmark gets its readable flag from the issue
     * database, then the list is sorted in place with BookmarkComparator. A sorting exception is
     * only logged, so the list is delivered in whatever order it has. An exception from the
     * readable lookup is not caught and ends in onLocalBookmarksError.
     */
    private void markReadableAndSort(List<Bookmark> bookmarkList) throws Exception {
        for (Bookmark bookmark : bookmarkList) {
            bookmark.setReadable(issueModelDatabaseHelper.isIssueReadable(bookmark.getIssueId()));
        }
        try {
            Collections.sort(bookmarkList, new BookmarkComparator(dateFormatter));
        } catch (Exception e) {
            Logger.info("BookmarkSync -> Exception while sorting bookmarklist: %s", e.getMessage());
        }
    }

    private void onLocalBookmarksLoaded(boolean syncing, List<Bookmark> bookmarkList) throws Exception {

        if (isViewAttached()) {
            Logger.debug("loadLocalBookmarks bookmarkList=%s", bookmarkList);
            getView().showBookmarks(bookmarkList);
        }
        if (syncing) {
            getView().showEmptyState();
        } else {
            getView().hideProgress();
        }
    }

    private void onLocalBookmarksError(boolean syncing, Throwable throwable) throws Exception {
        Logger.e(throwable, "loadLocalBookmarks error: %s", throwable.getMessage());
        if (syncing) {
            getView().showEmptyState();
        } else {
            getView().hideProgress();
        }
    }

    /**
     * Calling this again disposes the previous bus subscription, so repeated calls do not deliver
     * each event twice.
     */
    public void subscribeToSyncEvents() {
        DisposableHelper.dispose(syncDisposable);
        Disposable d = rxStringMessageBus.toObservable().subscribeOn(SchedulerProvider.io()).unsubscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Resource<String>>() {
                    @Override
                    public void onNext(Resource<String> event) {
                        // only successful "sync finished" messages are forwarded to the view
                        if (event.isSuccess() && event.getData().equals(RxStringMessageBus.BOOKMARKS_SYNCED)) {
                            getView().onSyncFinished();
                        }
                    }

                    // Errors and completion are ignored; after either one, the observer receives
                    // no further events until subscribeToSyncEvents is called again.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        syncDisposable = d;
        compositeDisposable.add(d);
    }
}
