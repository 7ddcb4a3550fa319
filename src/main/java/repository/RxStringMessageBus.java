package repository;

import helpers.Resource;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * The app-wide bus of text messages between screens, presenters and services. It keeps the last
 * message, so a subscriber that comes later still gets it, until a handler resets the bus.
 * Messages with text are composed as PREFIX + "#" + text, or PREFIX;part;part.
 */
public class RxStringMessageBus {

    public static final String FOREGROUND = "FOREGROUND";
    public static final String LOGOUT = "LOGOUT";
    public static final String SESSION_EXPIRED = "SESSION_EXPIRED";
    // Not below MESSAGE_PREFIX: the screens' presenters show those as text instead of passing them
    // on. A logout is announced as LOGOUT.
    public static final String MESSAGE_LOGIN = "LOGIN";
    public static final String MESSAGE_RELOGIN = "RELOGIN";
    public static final String MESSAGE_LOGOUT = LOGOUT;
    public static final String MESSAGE_PREFIX = "MESSAGE";
    public static final String SUCCESS_PREFIX = "SUCCESS";
    public static final String ERROR_PREFIX = "ERROR";
    public static final String VOUCHER_CONSUMED = "VOUCHER_CONSUMED";
    public static final String CLOSE_MESSAGE = "CLOSE";
    public static final String SELECTION_MESSAGE = "SELECTION";
    public static final String BOOKMARKS_SYNCED = "BOOKMARKS_SYNCED";
    /** The main screen's drawer redraws for the login state under these names: logged in, out, expired. */
    public static final String LOADING_STARTED = MESSAGE_LOGIN;
    public static final String LOADING_FINISHED = LOGOUT;
    public static final String LOADING_ABORTED = SESSION_EXPIRED;
    public static final String OPEN_PERSONAL = "OPEN_PERSONAL";
    public static final String REGION_CHANGED = "REGION_CHANGED";
    public static final String SHOW_IDS_VERSION_CHANGED = "SHOW_IDS_VERSION_CHANGED";
    public static final String REFRESH_NEWS_TICKER = "REFRESH_NEWS_TICKER";
    public static final String CHANGED_NEWS_TICKER_CATEGORY = "CHANGED_NEWS_TICKER_CATEGORY";
    public static final String NEWS_TICKER_ADD_CATEGORY = "NEWS_TICKER_ADD_CATEGORY";

    private final FlowableProcessor<Resource<String>> bus =
            BehaviorProcessor.createDefault(Resource.<String>of(null)).toSerialized();

    public void send(String message) {
        bus.onNext(Resource.of(message));
    }

    /** The messages; the first one is the last message sent (empty after a reset). */
    public Flowable<Resource<String>> toObservable() {
        return bus;
    }

    /** Forgets the last message, so it is not handed to later subscribers. */
    public void resetState() {
        bus.onNext(Resource.of(null));
    }
}
