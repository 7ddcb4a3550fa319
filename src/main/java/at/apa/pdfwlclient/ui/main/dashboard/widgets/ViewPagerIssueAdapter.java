/*
 * Supplies issue items for a pager-style list. It is built exactly like the fixed-height adapter:
 * the constructor fills the shared base-class fields, and setData or setDataWithRange stores the
 * listener and list and then calls refreshItems. onCreateViewHolder inflates
 * item_multishelf_issue_viewpager and hands the current start and end indexes to each new
 * IssueViewHolder.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.BaseIssueAdapter;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppConfig;
import app.config.AppSettings;

import helper.FileHelper;
import helper.NetworkHelper;
import helper.PdfHelper;

import download.DownloadJob;

import repository.CacheRepository;
import repository.IssueCache;
import repository.RxStringMessageBus;

import helper.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue adapter that inflates view pager issue items.
 */
@SuppressLint("LogNotTimber")
public class ViewPagerIssueAdapter extends BaseIssueAdapter {

    /**
     * Both indexes default to -1 and are changed only by setDataWithRange.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    public ViewPagerIssueAdapter(PdfHelper pdfHelper,
                                 RxStringMessageBus messageBus,
                                 IssueCache issueCache,
                                 CacheRepository testCache,
                                 NetworkHelper networkUtil,
                                 FileHelper fileHelper,
                                 DownloadJob downloadJob,
                                 DateFormatter dateFormatter,
                                 DeviceHelper deviceUtil,
                                 AppSettings preferences,
                                 AppConfig factory) {

        // Fills the base-class collaborators; issueList begins as an empty ArrayList, so a list
        // exists before setData is first called.
        this.pdfHelper = pdfHelper;
        this.messageBus = messageBus;
        this.issueCache = issueCache;
        this.downloadJob = downloadJob;
        this.dateFormatter = dateFormatter;
        issueList = new ArrayList<>();
        deviceHelper = deviceUtil;
        appSettings = preferences;
        cacheRepository = testCache;
        networkHelper = networkUtil;
        appConfig = factory;
        this.fileHelper = fileHelper;
    }

    public void setData(IssueListener issueListener, List<IssueResponse> issueList) {
        this.issueListener = issueListener;
        // Keeps a reference to the passed list rather than copying it, then lets the base class
        // refresh from it.
        this.issueList = issueList;
        refreshItems();
    }

    public void setDataWithRange(IssueListener issueListener, List<IssueResponse> issueList, int startIndex, int endIndex) {
        // The indexes are assigned before setData so that the refresh and later holder creation
        // use them; holders created earlier retain their old values.
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        setData(issueListener, issueList);
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the context and layout parameters; attachToRoot is false, so the
        // caller attaches the item view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multishelf_issue_viewpager, parent, false);
        // The holder gets this adapter, the FIXED_HEIGHT style and the range as it stands at this
        // moment.
        return new IssueViewHolder(itemView, this, IssueViewHolder.Style.FIXED_HEIGHT, startIndex, endIndex);
    }

}
