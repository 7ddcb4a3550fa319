package at.apa.pdfwlclient.ui.gridshelf;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dradavo.ApiService2;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.main.IssueListener;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.FixedHeightIssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import javax.inject.Inject;

import java.util.NoSuchElementException;

/**
 * Grid of the issues of one shelf row (a shelf, or the archive). It serves as the shelf tab when
 * the grid replaces the multishelf, and as the content of GridShelfActivity. A tap opens the issue
 * like on the shelf.
 */
public class GridShelfFragment extends MainBaseFragment implements IssueListener {

    private static final String BUNDLE_SHELF_ID = "BUNDLE_SHELF_ID";
    private static final String BUNDLE_CATEGORY_ID = "BUNDLE_CATEGORY_ID";
    /**
     * Issues asked for at once.
     */
    static final int PAGE_SIZE = 60;

    @Inject
    public ApiService2 apiService;
    @Inject
    public FixedHeightIssueAdapter issueAdapter;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The grid of the shelf row with the id shelfId. The flags and the shortcut choose display
     * variants (search results, format options) that this grid shows alike.
     */
    public static GridShelfFragment newInstance(int shelfId, boolean searchResults, String pageShortcut,
                                                boolean showFormatOptions, boolean hideToolbar) {
        GridShelfFragment fragment = new GridShelfFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_SHELF_ID, shelfId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The grid of the shelf row with the given category, e.g. the archive.
     */
    static GridShelfFragment newInstance(String categoryId) {
        GridShelfFragment fragment = new GridShelfFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gridshelf;
    }

    @Override
    public String getTitle() {
        return getActivity() instanceof MainActivity ? getString(R.string.bottombar_menu_multishelf) : null;
    }

    @Override
    protected String getShelfId() {
        return MainActivity.GRIDSHELF_FRAGMENT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getBoolean(R.bool.isTablet) ? 5 : 3));
        mRecyclerView.setAdapter(issueAdapter);
        loadIssues();
    }

    private void loadIssues() {
        showProgress();
        disposables.add(categoryId()
                .flatMap(categoryId -> WidgetViewLatestIssues.latestIssues(apiService, categoryId, PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showIssues, this::onLoadError));
    }

    /**
     * The category of the shelf row: given, or looked up by the row's id among the row configs.
     */
    private Single<String> categoryId() {
        String categoryId = requireArguments().getString(BUNDLE_CATEGORY_ID);
        if (categoryId != null) {
            return Single.just(categoryId);
        }
        int shelfId = requireArguments().getInt(BUNDLE_SHELF_ID);
        return apiService.getMultishelfRowConfigs().map(rowConfigs -> {
            for (MultishelfRowConfig rowConfig : rowConfigs) {
                if (rowConfig.getId() == shelfId) {
                    return rowConfig.getCategoryId();
                }
            }
            throw new NoSuchElementException("No shelf row with id " + shelfId);
        });
    }

    private void showIssues(ShelfIssuesResponse response) {
        hideProgress();
        issueAdapter.setData(this, response.getIssueResponse());
    }

    private void onLoadError(Throwable throwable) {
        Timber.e(throwable, "loading the grid shelf failed");
        hideProgress();
        showErrorRes(R.string.error_issuenotavailable);
    }

    @Override
    public void onIssueSelected(IssueResponse issue) {
        onIssueSelected(issue, true);
    }

    @Override
    public void onIssueLoaded(IssueResponse issue) {
        openIssue(issue);
    }
}
