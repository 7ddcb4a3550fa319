/*
 * Shows one RecyclerView item per row config and fills each with that row's issues once they
 * arrive. setRows replaces the row list and listener. setRowIssues stores a row's response on its
 * config and rebinds just that row, and onBindViewHolder reads the stored response back, so a row
 * scrolled away and back still shows its issues. Each row holder owns its own inner adapter,
 * created in onCreateViewHolder from the shared dependencies.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.config.AppSettings;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import download.DownloadJob;

import helper.DeviceHelper;
import helper.FileHelper;
import helper.NetworkHelper;
import helper.PdfHelper;
import helper.ViewUtil;

import repository.CacheRepository;
import repository.IssueCache;
import repository.RxStringMessageBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the shelf rows. Each row is a horizontal list served by its own MultishelfRowAdapter2,
 * built from the same dependencies and told its row index (row 0 may use the hero style).
 */
public class MultishelfRowAdapter extends RecyclerView.Adapter<MultishelfRowAdapter.RowViewHolder> {

    private final PdfHelper pdfHelper;
    private final RxStringMessageBus messageBus;
    private final IssueCache issueCache;
    private final CacheRepository cacheRepository;
    private final NetworkHelper networkHelper;
    private final FileHelper fileHelper;
    private final DownloadJob downloadJob;
    private final DateFormatter dateFormatter;
    private final DeviceHelper deviceHelper;
    private final AppSettings appSettings;
    private final AppConfig appConfig;
    private final ViewUtil viewUtil;

    /**
     * Empty until setRows, so the list shows no rows before then.
     */
    private List<MultishelfRowConfig> rows = new ArrayList<>();
    private IssueListener issueListener;

    public MultishelfRowAdapter(PdfHelper pdfHelper, RxStringMessageBus messageBus, IssueCache issueCache,
                                CacheRepository cacheRepository, NetworkHelper networkHelper, FileHelper fileHelper,
                                DownloadJob downloadJob, DateFormatter dateFormatter, DeviceHelper deviceHelper,
                                AppSettings appSettings, AppConfig appConfig, ViewUtil viewUtil) {
        this.pdfHelper = pdfHelper;
        this.messageBus = messageBus;
        this.issueCache = issueCache;
        this.cacheRepository = cacheRepository;
        this.networkHelper = networkHelper;
        this.fileHelper = fileHelper;
        this.downloadJob = downloadJob;
        this.dateFormatter = dateFormatter;
        this.deviceHelper = deviceHelper;
        this.appSettings = appSettings;
        this.appConfig = appConfig;
        this.viewUtil = viewUtil;
    }

    /**
     * Shows the given rows; their issues come later through setRowIssues.
     */
    public void setRows(IssueListener listener, List<MultishelfRowConfig> rowConfigs) {
        issueListener = listener;
        // The list is kept by reference, not copied, so setRowIssues writes responses into the
        // caller's config objects.
        rows = rowConfigs;
        // A full refresh, since the new list may differ in length and order from the old one.
        notifyDataSetChanged();
    }

    public void setRowIssues(ShelfIssuesResponse shelfIssuesResponse, int position) {
        // Positions outside the current list are ignored: with three rows, a response for position
        // 3 or -1 is dropped.
        if (position >= 0 && position < rows.size()) {
            rows.get(position).setShelfIssuesResponse(shelfIssuesResponse);
            // Rebinds only this row, which passes the new issues to its inner adapter.
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_row, parent, false);
        // Each row gets a fresh inner adapter, so rows never share one adapter instance.
        return new RowViewHolder(view, new MultishelfRowAdapter2(pdfHelper, messageBus, issueCache, cacheRepository,
                networkHelper, fileHelper, downloadJob, dateFormatter, deviceHelper, appSettings, appConfig));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        // A row whose issues have not arrived, or whose response has no list, binds an empty list
        // instead of null.
        ShelfIssuesResponse response = rows.get(position).getShelfIssuesResponse();
        List<IssueResponse> issues = response == null || response.getIssueResponse() == null
                ? new ArrayList<>() : response.getIssueResponse();
        // The row position goes along so the inner adapter knows which row it fills.
        holder.issueAdapter.setIssuesForPosition(issueListener, issues, position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {

        final MultishelfRowAdapter2 issueAdapter;

        RowViewHolder(View itemView, MultishelfRowAdapter2 issueAdapter) {
            super(itemView);
            this.issueAdapter = issueAdapter;
            RecyclerView recyclerView = itemView.findViewById(R.id.recyclerview_carousel);
            // Set once per holder; the inner list scrolls horizontally inside the vertical list of
            // rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(issueAdapter);
        }
    }
}
