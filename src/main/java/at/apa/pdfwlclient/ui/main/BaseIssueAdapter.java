package at.apa.pdfwlclient.ui.main;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.config.AppSettings;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.util.DateFormatter;

import download.DownloadJob;

import helper.DeviceHelper;
import helper.FileHelper;
import helper.NetworkHelper;
import helper.PdfHelper;

import repository.CacheRepository;
import repository.IssueCache;
import repository.RxStringMessageBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every issue-cover list (shelf rows, dashboard widgets, issue sheet). Subclasses fill the
 * fields in their constructors and create the holders; binding and the tap on a cover live here.
 */
public abstract class BaseIssueAdapter extends RecyclerView.Adapter<IssueViewHolder> {

    protected PdfHelper pdfHelper;
    protected RxStringMessageBus messageBus;
    protected IssueCache issueCache;
    protected CacheRepository cacheRepository;
    protected NetworkHelper networkHelper;
    protected FileHelper fileHelper;
    protected DownloadJob downloadJob;
    protected DateFormatter dateFormatter;
    protected DeviceHelper deviceHelper;
    protected AppSettings appSettings;
    protected AppConfig appConfig;
    protected List<IssueResponse> issueList = new ArrayList<>();
    protected IssueListener issueListener;

    @NonNull
    @Override
    public abstract IssueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull IssueViewHolder holder, int position) {
        holder.bind(issueList.get(position), dateFormatter);
    }

    @Override
    public int getItemCount() {
        return issueList == null ? 0 : issueList.size();
    }

    /**
     * Rebinds every cover after the list or listener changed.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Empties the list, so a reused adapter shows nothing until new issues are set.
     */
    public void reset() {
        issueList = new ArrayList<>();
        refreshItems();
    }

    /**
     * Empties the list and lets go of the listener, e.g. when its screen goes away.
     */
    public void clear() {
        issueListener = null;
        reset();
    }

    /**
     * Called by a holder when its cover is tapped.
     */
    public void onIssueClicked(int position) {
        if (issueListener != null && position >= 0 && position < getItemCount()) {
            issueListener.onIssueSelected(issueList.get(position));
        }
    }
}
