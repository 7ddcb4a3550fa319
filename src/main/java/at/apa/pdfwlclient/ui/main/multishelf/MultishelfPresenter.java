/*
 * Loads the multishelf screen in two stages and pushes the results to an attached view.
 * loadMultishelfRowConfigs fetches the row configurations, gives every row an empty issue response
 * and hands the list to the view. loadShelfRowIssues then sends one request per row, writes each
 * answer back into that same list at the row's index and asks the view to redraw that row. Network
 * work runs on the io scheduler and view calls run on the Android main thread, and every
 * subscription is added to the inherited compositeDisposable.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.BasePresenter;

import app.config.AppSettings;

import app.constants.Constants;

import helpers.DisposableHelper;

import app.dradavo.ApiService2;

import io.reactivex.disposables.Disposable;

import app.tracking.StatisticManager;

import timber.log.Timber;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MultishelfPresenter extends BasePresenter<ShelfSubmutationsBinding> {

	private final ApiService2 apiClient;
	private AppSettings appSettings;
	/**
	 * Holds only the latest row-config subscription; the per-row issue subscriptions are not kept
	 * here.
	 */
	private Disposable disposable;

	public MultishelfPresenter(ApiService2 apiClient2, AppSettings appSettings, StatisticManager sessionStore) {
		super();

		this.apiClient = apiClient2;
		this.appSettings = appSettings;
	}

	/**
	 * Each row gets an empty response first, so rows can be shown before their issues arrive. An
	 * empty list still reaches the view, and the matching indicator is still ended.
	 */
	private void onRowConfigsLoaded(boolean isRefreshing, List<MultishelfRowConfig> list) throws Exception {
		Timber.d("getMultiShelfRowConfig onNext: %s", list);

		for(int i=0;i<list.size();i++){
			list.get(i).setShelfIssuesResponse(new ShelfIssuesResponse());
		}

		getView().showMultishelfRows(list);
		if (isRefreshing) {
			getView().stopRefreshing();
		} else {
			getView().hideLoading();
		}
	}

	/**
	 * The error is logged. Only the indicator matching the load kind is ended.
	 */
	private void onRowConfigsError(boolean isRefreshing, Throwable throwable) throws Exception {
		Timber.e(throwable, "getMultiShelfRowConfig Error: %s", throwable.getMessage());
		if (isRefreshing) {
			getView().stopRefreshing();
		} else {
			getView().hideLoading();
		}
	}

	/**
	 * Runs on the io thread because it sits before observeOn. An issue is marked readable exactly
	 * when the download manager reports its download as completed.
	 */
	private void markReadableIssues(ShelfIssuesResponse shelfIssuesResponse) throws Exception {
		List<IssueResponse> issueResponseList = shelfIssuesResponse.getIssueResponse();
		for (IssueResponse issueResponse : issueResponseList) {
			boolean isDownloadCompleted = apiClient.getDradaVoManager().isDownloadCompleted(issueResponse.getIssueId());
			issueResponse.setReadable(isDownloadCompleted);
		}
	}

	/**
	 * Stores the response in the shared list and returns that same row object. This write happens
	 * off the main thread.
	 */
	private static MultishelfRowConfig attachIssuesToRow(List<MultishelfRowConfig> multishelfRowConfigList, int currentPosition,
									  ShelfIssuesResponse shelfIssuesResponse) throws Exception {
		multishelfRowConfigList.get(currentPosition).setShelfIssuesResponse(shelfIssuesResponse);
		return multishelfRowConfigList.get(currentPosition);
	}

	private void onRowIssuesLoaded(int currentPosition, MultishelfRowConfig multishelfRowConfig) throws Exception {
		Timber.d("getIssuesForRowConfig onNext (pos: %s) : multishelfRowConfig=%s", currentPosition,
				multishelfRowConfig.getShelfIssuesResponse());
		// The request can finish after the view is detached; in that case the result is dropped.
		if(getView()!=null) {
			getView().showRowIssues(multishelfRowConfig.getShelfIssuesResponse(), currentPosition);
		}
	}

	/**
	 * A failed row is only logged, so the other rows still load and this row keeps its empty
	 * response.
	 */
	private static void onRowIssuesError(int position, Throwable throwable) throws Exception {
		Timber.e(throwable, "getIssuesForRowConfig Error (pos: %s): %s", position, throwable.getMessage());
	}

    public void loadMultishelfRowConfigs(final boolean isRefreshing) {
		Timber.i("###### getMultiShelfRowConfig");

		// Prevent duplicate Api calls
		DisposableHelper.dispose(disposable);

		checkViewAttached();

		// A refresh has its own indicator and ends with stopRefreshing, so the loading view is
		// shown only for a normal load.
		if (!isRefreshing) {
			getView().showLoading();
		}
		disposable = apiClient
				.getMultishelfRowConfigs()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribe(list -> onRowConfigsLoaded(isRefreshing, list), throwable -> onRowConfigsError
						(isRefreshing, throwable));
		compositeDisposable.add(disposable);
    }

	/**
	 * Iterate over all MultishelfRowConfigs and posts a Request to multishelf API via RxJava
	 */
	public void loadShelfRowIssues(final List<MultishelfRowConfig> multishelfRowConfigList) {
		Timber.d("getShelfRowIssues() with multishelf row configs: %s", multishelfRowConfigList);

		// All requests start together and may finish in any order. With three rows, three requests
		// run, and each result lands at index 0, 1 or 2 according to its captured position.
		for (int i = 0; i < multishelfRowConfigList.size(); i++) {
			ShelfIssuesRequestCriteria issueRequestCriteria = new ShelfIssuesRequestCriteria();
			issueRequestCriteria.setMultishelfRowConfigId(multishelfRowConfigList.get(i)
					.getCategoryId());
			issueRequestCriteria.setIncludeSubIssues(true);

			ShelfIssuesRequest shelves = new ShelfIssuesRequest();
			shelves.setPage(0);
			shelves.setSize(multishelfRowConfigList.get(i).getPageSize());
			shelves.setCriteria(issueRequestCriteria);

			final int currentPosition = i;
			Disposable rowDisposable = apiClient
					.getShelfIssues(shelves)
					.doOnSuccess(this::markReadableIssues)
					.map(shelfIssuesResponse -> attachIssuesToRow(multishelfRowConfigList,
							currentPosition, shelfIssuesResponse))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.unsubscribeOn(Schedulers.io())
					.subscribe(multishelfRowConfig -> onRowIssuesLoaded
									(currentPosition, multishelfRowConfig),
							throwable -> onRowIssuesError(currentPosition, throwable));
			compositeDisposable.add(rowDisposable);
		}
	}

	public void refreshIfExpired(boolean isRefreshButtonPressed) {
		// Times are in milliseconds, so the check passes once more than Constants.FIFTEEN_MINUTES
		// milliseconds have passed since the stored time. A pressed refresh button skips the
		// check.
		if (isRefreshButtonPressed || System.currentTimeMillis() - appSettings
				.getLastCheckRestMultishelf() > Constants.FIFTEEN_MINUTES) {
			// The time is stored before the reload, so further calls inside the window do nothing
			// until the interval passes again.
			appSettings.setLastCheckRestMultishelf(System.currentTimeMillis());
			Timber.d("Multishelf: 15 minutes passed, do call again");
			if(getView()!=null) {
				getView().reloadShelf();
			}
		}
	}

}
