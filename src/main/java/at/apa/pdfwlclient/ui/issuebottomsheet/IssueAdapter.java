/*
 * Adapter for the bottom sheet's horizontal issue list: it reuses the shared issue adapter logic
 * and only supplies its helpers and a fixed-height item layout.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppConfig;
import app.config.AppSettings;
import helper.FileHelper;
import helper.NetworkHelper;
import helper.PdfHelper;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.BaseIssueAdapter;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import download.DownloadJob;

import helper.DeviceHelper;

import repository.CacheRepository;
import repository.IssueCache;
import repository.RxStringMessageBus;

import java.util.ArrayList;
import java.util.List;

public class IssueAdapter extends BaseIssueAdapter
{
	/**
	 * Stores each helper in a field inherited from BaseIssueAdapter and starts with an empty list;
	 * linkHandler goes to appSettings and preferences to appConfig.
	 */
	public IssueAdapter(PdfHelper pdfHelper, RxStringMessageBus rxBusService,
			IssueCache issueCache, CacheRepository cacheRepository, NetworkHelper networkHelper,
			FileHelper fileHelper, DownloadJob downloadJob, DateFormatter dateFormatter,
			DeviceHelper deviceHelper, AppSettings linkHandler, AppConfig preferences)
	{
		super();

		this.pdfHelper = pdfHelper;
		messageBus = rxBusService;
		this.issueCache = issueCache;
		this.downloadJob = downloadJob;
		this.dateFormatter = dateFormatter;
		issueList = new ArrayList<>();
		this.deviceHelper = deviceHelper;
		appSettings = linkHandler;
		this.cacheRepository = cacheRepository;
		this.networkHelper = networkHelper;
		appConfig = preferences;
		this.fileHelper = fileHelper;

	}

	/**
	 * Replaces the list itself instead of copying it, then calls refreshItems; the caller still
	 * calls notifyDataSetChanged afterwards.
	 */
	public void setListener(IssueListener listener, List<IssueResponse> issues)
	{
		this.issueListener = listener;
		this.issueList = issues;
		refreshItems();
	}


    /**
     * The item height comes from a dimension resource; getDimension returns pixels as a float, and
     * the cast drops the fraction.
     */
    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false);

        return new IssueViewHolder(view, this, IssueViewHolder.Style.FIXED_HEIGHT, -1, (int) parent.getResources().getDimension(R.dimen.bottomsheet_issue_fixed_height));
    }
}
