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

/**
 * Adapter for the bottom sheet, showing the issue list in fixed-height cells.
 */
public class IssueAdapter extends BaseIssueAdapter
{
	public IssueAdapter(PdfHelper pdfHelper, RxStringMessageBus rxBusService,
			IssueCache issueCache, CacheRepository cacheRepository, NetworkHelper networkHelper,
			FileHelper fileHelper, DownloadJob downloadJob, DateFormatter dateFormatter,
			DeviceHelper deviceHelper, AppSettings linkHandler, AppConfig preferences)
	{
		super();

		mPdfHelper = pdfHelper;
		mRxBusService = rxBusService;
		mIssueCache = issueCache;
		mDownloadJob = downloadJob;
		mDateFormatter = dateFormatter;
		// Starts as an empty list rather than null until setListener supplies the issues.
		mIssues = new ArrayList<>();
		mDeviceHelper = deviceHelper;
		mLinkHandler = linkHandler;
		mCacheRepository = cacheRepository;
		mNetworkHelper = networkHelper;
		mPreferences= preferences;
		mFileHelper = fileHelper;

	}

	public void setListener(IssueListener listener, List<IssueResponse> issues)
	{
		this.mListener = listener;
		// The list is stored as passed, not copied. The fragment passes a fresh ArrayList each
		// time.
		this.mIssues = issues;
		// Runs after both the listener and the list are set.
		refreshItems();
	}


    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false);

        // The dimension in pixels is truncated by the int cast, for example 180.6 becomes 180.
        return new IssueViewHolder(view, this, IssueViewHolder.HeightMode.FIXED_HEIGHT, -1, (int) parent.getResources().getDimension(R.dimen.bottomsheet_issue_fixed_height));
    }
}
