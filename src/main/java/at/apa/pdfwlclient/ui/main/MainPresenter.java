/*
 * Loads an issue for the attached MainView and relays string messages from a message bus to that
 * view. The backend call runs on the io scheduler and delivers on the Android main thread. The
 * presenter keeps at most one pending issue load and one bus subscription, and it disposes the old
 * one before starting a new one. Both subscriptions are also added to compositeDisposable.
 * loadIssue and subscribeToMessageBus both call checkViewAttached, so the view must be attached
 * before either is used.
 */
package at.apa.pdfwlclient.ui.main;

import app.dradavo.ApiService2;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import helpers.DisposableHelper;
import helpers.Resource;

import repository.RxStringMessageBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainView> {
    private final ApiService2 issueRepository;
    private Disposable issueDisposable;

    private RxStringMessageBus messageBus;
    private Disposable messageDisposable;

    public MainPresenter(ApiService2 apiService2, RxStringMessageBus messageBus) {
        this.issueRepository = apiService2;
        this.messageBus = messageBus;
    }


    /**
     * The request is chosen by precedence. A non-empty issueId is fetched directly, and
     * mutationShortCut and date are ignored. Otherwise a non-empty mutationShortCut is first
     * resolved, together with date, to a numeric id, which is then fetched. If both are null or
     * empty, the progress indicator shown just before is hidden again and nothing is requested.
     * For example, issueId "" with shortcut "ab" takes the getIssueId path.
     */
    public void loadIssue(String issueId, String pageId, String newsItemId, String mutationShortCut, String date, int pagePosition) {
        Timber.d("getIssueFromBackendById -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s", issueId, pageId, newsItemId, mutationShortCut, date);
        checkViewAttached();
        getView().showProgress();

        final Single<IssueResponse> single;
        if (!StringUtils.isNullOrEmpty(issueId)) {
            single = issueRepository.getIssue(issueId);
        } else if (!StringUtils.isNullOrEmpty(mutationShortCut)) {
            single = issueRepository.getIssueId(mutationShortCut, date).flatMap(this::fetchIssue);
        } else {
            single = null;
        }

        if (single != null) {
            // Disposing the previous load cancels it, so after two quick calls only the later
            // result reaches showIssueSheet.
            DisposableHelper.dispose(issueDisposable);
            issueDisposable = single
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(issueDto -> onIssueLoaded(pageId, newsItemId, pagePosition, issueDto), this::onIssueLoadError);
            compositeDisposable.add(issueDisposable);

        } else {
            Timber.w("getIssueFromBackendById -> lacks valid parameters");
            getView().hideProgress();
        }
    }


    /**
     * Converts the Integer returned by getIssueId into the string id that getIssue expects, so 123
     * becomes "123".
     */
    private SingleSource<IssueResponse> fetchIssue(Integer issueId) throws Exception {
        return issueRepository.getIssue(String.valueOf(issueId));
    }

    /**
     * Handles errors from both the direct lookup and the shortcut lookup: it hides progress, then
     * shows the issue-not-available string resource.
     */
    private void onIssueLoadError(Throwable throwable) throws Exception {
        Timber.e(throwable, "getIssueFromBackendById -> Error while getIssueFromBackendById");
        getView().hideProgress();
        getView().showErrorRes(R.string.error_issuenotavailable);
    }

    /**
     * pageId, articleId and pagePosition are the values captured from the loadIssue call, passed
     * through unchanged. articleId here is loadIssue's newsItemId.
     */
    private void onIssueLoaded(String pageId, String articleId, int pagePosition, IssueResponse apaIssueResponse) throws Exception {
        Timber.d("getIssueFromBackendById -> %s", apaIssueResponse);
        getView().showIssueSheet(apaIssueResponse, pageId, articleId, pagePosition);
        getView().hideProgress();
    }


    /**
     * Replaces any earlier bus subscription, so repeated calls, such as one from each
     * onViewCreated, don't stack listeners.
     */
    public void subscribeToMessageBus() {
        checkViewAttached();
        // clear previous subscription first
        DisposableHelper.dispose(messageDisposable);

            messageDisposable = messageBus
                .toObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    new DisposableSubscriber<Resource<String>>() {
                        @Override
                        public void onComplete() { }
                        @Override
                        public void onError(Throwable e) { }
                        @Override
                        public void onNext(Resource<String> rxMessage) {
                            // A message with no data, or one arriving while no view is attached,
                            // is skipped entirely, and resetState is not called for it.
                            if (rxMessage.hasData() && isViewAttached()) {
                                Timber.d("rxStringMessageBus: %s", rxMessage.getData());

                                // A prefixed message is split on '#' and shown only when the split
                                // yields exactly two parts. "A#B" gives ["A","B"] and shows B.
                                // "A#B#C" gives three parts and "A#" gives one, since split drops
                                // trailing empty strings, so neither is shown.
                                if (rxMessage.getData().startsWith(RxStringMessageBus.MESSAGE_PREFIX)) {
                                    // the part after "#" is shown as message
                                    String[] parts = rxMessage.getData().split("#");
                                    if (parts.length == 2) {
                                        getView().showMessage(parts[1]);
                                    }
                                } else if (rxMessage.getData().equals(RxStringMessageBus.BOOKMARKS_SYNCED)) {
                                    // For the bookmarks-synced constant, the text comes from a
                                    // string resource looked up through the view's host context.
                                    getView().showMessage(
                                            getView().getHostContext().getResources().getString(R.string.bookmarks_sync_notification_text)
                                    );
                                } else {
                                    // Any other message goes to the view's onRxMessage unchanged.
                                    getView().onRxMessage(rxMessage.getData());
                                }
                                // Resets the bus after every message that passed the check above,
                                // including prefixed ones that showed nothing.
                                messageBus.resetState();
                            }
                        }
                    }
            );
            compositeDisposable.add(messageDisposable);
    }

}
