/*
 * Shows the issues of one multishelf row as fixed-height cards. The adapter learns its row index
 * through setIssuesForPosition. That index, together with the hero-layout switch in AppConfig,
 * picks the card style both when a view holder is created and each time one is bound. The card
 * height comes from two dimension resources. Item data and the listener go to BaseIssueAdapter
 * through setIssues.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.BaseIssueAdapter;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import repository.CacheRepository;
import repository.IssueCache;
import repository.RxStringMessageBus;

import app.config.AppConfig;
import app.config.AppSettings;

import download.DownloadJob;

import helper.DeviceHelper;

import helper.FileHelper;
import helper.NetworkHelper;
import helper.PdfHelper;

import java.util.ArrayList;
import java.util.List;

public class MultishelfRowAdapter2 extends BaseIssueAdapter {

	/**
	 * Row index in the shelf, not an item index. It is -1 until setIssuesForPosition runs, so no
	 * hero style is used before then.
	 */
	public int position = -1;

	public MultishelfRowAdapter2(PdfHelper pdfHelper,
								RxStringMessageBus rxMessageBus,
								IssueCache issueCache,
								CacheRepository cacheRepository,
								NetworkHelper networkHelper,
								FileHelper fileHelper,
								DownloadJob downloadJob,
								DateFormatter dateFormatter,
								DeviceHelper deviceHelper,
								AppSettings settings,
								AppConfig appConfig) {
		super();

		this.pdfHelper = pdfHelper;
		messageBus = rxMessageBus;
		this.issueCache = issueCache;
		this.cacheRepository = cacheRepository;
		this.networkHelper = networkHelper;
		this.fileHelper = fileHelper;
		this.downloadJob = downloadJob;
		this.dateFormatter = dateFormatter;
		issueList = new ArrayList<>();
		this.deviceHelper = deviceHelper;
		appSettings = settings;
		this.appConfig = appConfig;
	}

	/**
	 * Stores the list reference as given, so later changes to that list show up at the next
	 * refresh.
	 */
	public void setIssues(IssueListener listener, List<IssueResponse> issueResponseList) {
		issueListener = listener;
		issueList = issueResponseList;
		refreshItems();
	}

	/**
	 * The row index is set before the items refresh, so it is already in place when views are
	 * bound.
	 */
	public void setIssuesForPosition(IssueListener mainListener, List<IssueResponse> issueResponseList, int position) {
		this.position = position;
		setIssues(mainListener, issueResponseList);
	}

	@Override
	public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false);
		IssueViewHolder.Style style = IssueViewHolder.Style.FIXED_HEIGHT;

		if (appConfig.isHeroLayoutEnabled() && position == 0) {
			style = IssueViewHolder.Style.FIXED_HEIGHT_HERO;
		}

		Resources resources = parent.getResources();
		float divisor = ResourcesCompat.getFloat(resources, R.dimen.multishelf_fixedissueheight_divisor);
		// The height is the fixed row height divided by the divisor and truncated to an int; for
		// example, 300 px with a divisor of 1.5 gives 200.
		int rowFixedHeight = (int) (resources.getDimension(R.dimen.multishelf_recyclerview_fixed_height) / divisor);

		return new IssueViewHolder(view, this, style, -1, rowFixedHeight);
	}

	@Override
	public void onBindViewHolder(IssueViewHolder issueViewHolder, int position) {

		// The style is set again on bind because a holder created before the row index changed
		// would keep its old style. With hero off, the style from creation stays. The parameter
		// position is an item index, while this.position is the row index.
		if(appConfig.isHeroLayoutEnabled()) {
			if (this.position == 0) {
				issueViewHolder.setStyle(IssueViewHolder.Style.FIXED_HEIGHT_HERO);
			} else {
				issueViewHolder.setStyle(IssueViewHolder.Style.FIXED_HEIGHT);
			}
		}
		super.onBindViewHolder(issueViewHolder, position);
	}

}
