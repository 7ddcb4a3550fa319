package repository;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import helper.DeviceHelper;
import persistence.UserDao;
import userdata.Database;
import userdata.Notifier;

/**
 * Two jobs under one name. As the app's network bus it hands the last network state to every
 * subscriber. Built with a context it reads the structure of a downloaded sub-issue from its
 * file, issuesDir/owningIssueId/subIssueId.json (a sub-issue in JSON: sectionList with their
 * newsItemList and each news item's addOnList, and pageList), and stores it.
 */
public class BookmarkRepository {

    private final FlowableProcessor<NetworkState> networkStates = BehaviorProcessor.<NetworkState>create().toSerialized();
    private Context context;

    public BookmarkRepository() {
    }

    public BookmarkRepository(Context context, DeviceHelper deviceHelper, DateFormatter dateFormatter,
                              UserDao userDao, Notifier downloadDao, Database categoryDao) {
        this.context = context;
    }

    /**
     * Sends a network state: whether the device is online and whether the backend answers.
     */
    public void publishNetworkState(boolean connected, boolean serverAvailable) {
        networkStates.onNext(new NetworkState(connected, serverAvailable));
    }

    /**
     * The last state, then each change (the same state published again, as at the app's start by
     * its first ask and the network callback, would start the splash screen's flow twice).
     */
    public Flowable<NetworkState> observeNetwork() {
        return networkStates.distinctUntilChanged((a, b) -> a.isConnected() == b.isConnected()
                && a.isSecondaryAvailable() == b.isSecondaryAvailable());
    }

    public Flowable<NetworkEvent> networkEvents() {
        return networkStates.map(state -> new NetworkEvent(state.isConnected(), state.isSecondaryAvailable()));
    }

    /**
     * Reads the sub-issue's structure, stores its sections, news items, add-ons and pages, and sets
     * them on the given sub-issue. A missing or unreadable file fails with IllegalStateException.
     */
    public void parseSubIssue(SubIssue subIssue) {
        String issueId = subIssue.getOwningIssueId();
        File file = new File(new FileUtil(context).getIssuesDir(), issueId + File.separator + subIssue.getId() + ".json");
        SubIssue parsed;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            parsed = new Gson().fromJson(reader, SubIssue.class);
        } catch (IOException e) {
            throw new IllegalStateException("Issue structure not readable: " + file, e);
        }

        List<NewsItem> newsItems = new ArrayList<>();
        List<AddOn> addOns = new ArrayList<>();
        for (Section section : parsed.getSectionList()) {
            section.setOwningIssueId(issueId);
            section.setSubIssueId(subIssue.getId());
            section.setComplete(true);
            for (NewsItem newsItem : section.getNewsItemList()) {
                newsItem.setOwningIssueId(issueId);
                newsItem.setSectionId(section.getId());
                newsItems.add(newsItem);
                for (AddOn addOn : newsItem.getAddOnList()) {
                    addOn.setOwningIssueId(issueId);
                    addOn.setNewsItemId(newsItem.getId());
                    addOns.add(addOn);
                }
            }
        }
        for (Page page : parsed.getPageList()) {
            page.setOwningIssueId(issueId);
            page.setSubIssueId(subIssue.getId());
            page.setComplete(true);
            for (NewsItem newsItem : newsItems) {
                if (page.getId().equals(newsItem.getPageId())) {
                    page.getNewsItemList().add(newsItem);
                }
            }
        }

        MpsRoomDb db = MpsRoomDb.Companion.getInstance(context);
        db.runInTransaction(() -> {
            db.getSectionDao().insertAll(parsed.getSectionList());
            db.getNewsItemDao().insertAll(newsItems);
            db.getAddOnDao().insertAll(addOns);
            db.getPageDao().insertAll(parsed.getPageList());
        });
        subIssue.setSectionList(parsed.getSectionList());
        subIssue.setPageList(parsed.getPageList());
    }

    /**
     * A network state as BaseActivity reads it.
     */
    public static class NetworkState {

        private final boolean connected;
        private final boolean secondaryAvailable;

        public NetworkState(boolean connected, boolean secondaryAvailable) {
            this.connected = connected;
            this.secondaryAvailable = secondaryAvailable;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isSecondaryAvailable() {
            return secondaryAvailable;
        }

        @Override
        public String toString() {
            return "NetworkState{connected=" + connected + ", serverAvailable=" + secondaryAvailable + "}";
        }
    }

    /**
     * A network state as BaseFragment reads it.
     */
    public static class NetworkEvent {

        private final boolean connected;
        private final boolean networkVisible;

        public NetworkEvent(boolean connected, boolean networkVisible) {
            this.connected = connected;
            this.networkVisible = networkVisible;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isNetworkVisible() {
            return networkVisible;
        }

        @Override
        public String toString() {
            return "NetworkEvent{connected=" + connected + ", networkVisible=" + networkVisible + "}";
        }
    }
}
