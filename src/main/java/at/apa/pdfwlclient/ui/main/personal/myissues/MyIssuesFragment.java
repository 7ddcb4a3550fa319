/*
 * Shows the issues stored on the device and handles deleting them. onPageShown, called by the
 * personal tab, loads the stored issues from the database helper and fills the inner
 * IssuesAdapter. On its first call it also starts action mode if the fragment was created to do
 * so. The adapter reads actionMode and selectedIds from the fragment directly, so every change to
 * either is followed by a rebind. Deletion is sent through apiService, and the same rows are then
 * dropped from the shown list.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dradavo.ApiService2;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "My issues" page of the personal tab: the issues stored on the device. A tap opens the issue; in
 * action mode (started by the tab or a long press) taps select issues, which can then be deleted.
 */
public class MyIssuesFragment extends BaseFragment {

    /**
     * Argument that makes the first onPageShown start action mode; it is cleared once it has been
     * used.
     */
    private static final String BUNDLE_START_ACTIONMODE = "BUNDLE_START_ACTIONMODE";

    @Inject
    public ApiService2 apiService;
    @Inject
    public DateFormatter dateFormatter;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_nocontent_text)
    View mEmptyView;

    private final IssuesAdapter adapter = new IssuesAdapter();
    /**
     * Ids of the issues selected in action mode; emptied whenever action mode ends.
     */
    private final Set<String> selectedIds = new HashSet<>();
    /**
     * Non-null only while action mode runs; rows show their selection mark only then.
     */
    private ActionMode actionMode;

    public static MyIssuesFragment newInstance(boolean startInActionMode) {
        MyIssuesFragment fragment = new MyIssuesFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_START_ACTIONMODE, startInActionMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_myissues;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nothing is loaded here; the list fills on the first onPageShown.
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Called by the personal tab when this page becomes the shown one.
     */
    public void onPageShown() {
        loadIssues();
        if (getArguments() != null && getArguments().getBoolean(BUNDLE_START_ACTIONMODE, false)) {
            // Clearing the flag in the arguments stops later page switches, and a fragment
            // recreated with the same arguments, from starting action mode again.
            getArguments().putBoolean(BUNDLE_START_ACTIONMODE, false);
            startActionMode();
        }
    }

    /**
     * Called by the personal tab when another page or tab is shown.
     */
    public void onPageHidden() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void loadIssues() {
        // apiService is null until onCreate injects it, so a call before that loads nothing.
        if (apiService == null) {
            return;
        }
        // The stored rows carry no structure, so each issue is loaded with its sub-issues (names, dates).
        disposables.add(apiService.getIssueModelDatabaseHelper().getIssues()
                .flattenAsObservable(issues -> issues)
                .concatMapSingle(issue -> apiService.getIssueModelDatabaseHelper().getIssue(issue.getId()))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showIssues, e -> Timber.e(e, "loading my issues failed")));
    }

    /**
     * The list is copied into the adapter. mEmptyView is checked because it stays unset until the
     * layout is bound.
     */
    private void showIssues(List<Issue> issues) {
        adapter.issues = new ArrayList<>(issues);
        adapter.notifyDataSetChanged();
        if (mEmptyView != null) {
            mEmptyView.setVisibility(issues.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void onIssueTapped(Issue issue, int position) {
        if (actionMode != null) {
            // add returns false for an id that is already selected, which makes the tap a toggle:
            // tapping issue i1 twice leaves the selection empty again.
            if (!selectedIds.add(issue.getId())) {
                selectedIds.remove(issue.getId());
            }
            // Only the tapped row is rebound. The title shows the count, e.g. 2 after two
            // different issues are tapped.
            adapter.notifyItemChanged(position);
            actionMode.setTitle(String.valueOf(selectedIds.size()));
        } else if (getParentFragment() instanceof MainBaseFragment) {
            ((MainBaseFragment) getParentFragment()).openIssueWithParameters(issue.getId(), null, null, -1);
        }
    }

    private void startActionMode() {
        // The null check keeps a second long press, or onPageShown's start, from opening another
        // action mode over the running one. A host that is not an AppCompatActivity gets no action
        // mode.
        if (actionMode == null && getActivity() instanceof AppCompatActivity) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            if (getParentFragment() instanceof PersonalFragment) {
                ((PersonalFragment) getParentFragment()).setPagingEnabled(false);
            }
            // Every row is rebound so each one shows its selection mark.
            adapter.notifyDataSetChanged();
        }
    }

    private void deleteSelectedIssues() {
        // Deletion is requested for all selected ids in one call, and the shown list is then
        // rebuilt locally rather than reloaded. For example, with i1, i2 and i3 shown and i2
        // selected, i1 and i3 remain.
        apiService.deleteIssues(new ArrayList<>(selectedIds), 0);
        List<Issue> kept = new ArrayList<>();
        for (Issue issue : adapter.issues) {
            if (!selectedIds.contains(issue.getId())) {
                kept.add(issue);
            }
        }
        showIssues(kept);
    }

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, R.id.menu_edit_delete_issues, Menu.NONE, R.string.myissues_delete);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_edit_delete_issues) {
                // Deletion runs before finish, because onDestroyActionMode clears selectedIds.
                deleteSelectedIssues();
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs on every exit from action mode, including onPageHidden, so the selection and
            // the pager are reset in one place.
            actionMode = null;
            selectedIds.clear();
            if (getParentFragment() instanceof PersonalFragment) {
                ((PersonalFragment) getParentFragment()).setPagingEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    };

    private class IssuesAdapter extends RecyclerView.Adapter<IssueRowHolder> {

        List<Issue> issues = new ArrayList<>();

        @NonNull
        @Override
        public IssueRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IssueRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myissue, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull IssueRowHolder holder, int position) {
            Issue issue = issues.get(position);
            // When the sub-issue list is missing or empty, the row falls back to the issue id as
            // its name and an empty date; otherwise the first sub-issue supplies both.
            SubIssue subIssue = issue.getSubIssueList() == null || issue.getSubIssueList().isEmpty()
                    ? null : issue.getSubIssueList().get(0);
            holder.name.setText(subIssue != null ? subIssue.getIssueOrMutationName() : issue.getId());
            holder.date.setText(subIssue != null ? dateFormatter.formatDate(subIssue.getIssueDate()) : "");
            holder.selection.setVisibility(actionMode != null ? View.VISIBLE : View.GONE);
            holder.selection.setSelected(selectedIds.contains(issue.getId()));
            // Positions are read at click time, because the position from bind can be stale after
            // deletions.
            holder.itemView.setOnClickListener(v -> onIssueTapped(issue, holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(v -> {
                // Starts action mode if it is not already running, then toggles the row, so the
                // pressed issue begins selected.
                startActionMode();
                onIssueTapped(issue, holder.getAdapterPosition());
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return issues.size();
        }
    }

    static class IssueRowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView date;
        final View selection;

        IssueRowHolder(View itemView) {
            super(itemView);
            // The views are looked up by id directly, not through ButterKnife.
            name = itemView.findViewById(R.id.textview_issuename);
            date = itemView.findViewById(R.id.textview_date);
            selection = itemView.findViewById(R.id.iv_issue_selection);
        }
    }
}
