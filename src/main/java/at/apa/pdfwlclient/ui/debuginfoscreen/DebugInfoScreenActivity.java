/*
 * Dumps one issue's data as plain text. start packs an issue id and two flags into the launching
 * intent. onCreate then subscribes to AppCheckerTracker.observeIssue, and showIssue renders each
 * emitted IssueResponse into a single TextView. The id and the readable flag come from the intent,
 * and every other value comes from the emitted issue. Each emission rebuilds and replaces the
 * whole text.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import repository.AppCheckerTracker;

import timber.log.Timber;

import javax.inject.Inject;

/**
 * Developer screen listing the data of the issue last published on the issue bus: ids, name,
 * date, mutation, size, cover address and sub-issues.
 */
public class DebugInfoScreenActivity extends BaseActivity {

    /**
     * Keys shared by start and the reads in showIssue; renaming a key on only one side makes the
     * read fall back to null or false.
     */
    private static final String BUNDLE_ISSUE_ID = "BUNDLE_ISSUE_ID";
    private static final String BUNDLE_IS_READABLE = "BUNDLE_IS_READABLE";
    private static final String BUNDLE_FROM_BOTTOMSHEET = "BUNDLE_FROM_BOTTOMSHEET";

    @Inject
    public AppCheckerTracker appCheckerTracker;

    private TextView debugInfo;

    /**
     * Only builds and fires the intent; nothing is read here, so the flags take effect when
     * showIssue runs.
     */
    public static void start(Context context, String issueId, boolean isReadable, boolean fromBottomSheet) {
        Intent intent = new Intent(context, DebugInfoScreenActivity.class);
        intent.putExtra(BUNDLE_ISSUE_ID, issueId);
        intent.putExtra(BUNDLE_IS_READABLE, isReadable);
        intent.putExtra(BUNDLE_FROM_BOTTOMSHEET, fromBottomSheet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the subscription below, because appCheckerTracker stays null until
        // injection.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_debuginfo);
        // Looked up before subscribing so that showIssue always finds the view, even for an issue
        // emitted at once.
        debugInfo = findViewById(R.id.debug_info);
        // Delivered on the main thread because showIssue writes to the TextView; an error is only
        // logged and leaves the text empty.
        disposables.add(appCheckerTracker.observeIssue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showIssue, e -> Timber.e(e, "no issue for the debug screen")));
    }

    private void showIssue(IssueResponse issue) {
        StringBuilder text = new StringBuilder();
        // Taken from the intent on every emission, not from the emitted issue.
        text.append("Issue-Id: ").append(getIntent().getStringExtra(BUNDLE_ISSUE_ID)).append('\n');
        text.append("Name: ").append(issue.getIssueName()).append('\n');
        text.append("Date: ").append(issue.getIssueDate()).append('\n');
        // Falls back to false when the extra is absent.
        text.append("Readable: ").append(getIntent().getBooleanExtra(BUNDLE_IS_READABLE, false)).append('\n');
        // The mutation and sub-issue sections are left out entirely when their value is null.
        if (issue.getMutation() != null) {
            text.append("Mutation: ").append(issue.getMutation().getName())
                    .append(" (").append(issue.getMutation().getShortcut()).append(")\n");
        }
        text.append("Size: ").append(issue.getZipBytes()).append(" bytes\n");
        text.append("Thumbnail: ").append(issue.getFirstPageThumbUrl()).append('\n');
        if (issue.getSubIssues() != null) {
            text.append("Sub-issues: ").append(issue.getSubIssues().size()).append('\n');
            // For example, two sub-issues give a count line of 2 followed by two indented "id:
            // name" lines.
            for (IssueResponse subIssue : issue.getSubIssues()) {
                text.append("  ").append(subIssue.getIssueId()).append(": ").append(subIssue.getIssueName()).append('\n');
            }
        }
        debugInfo.setText(text);
    }
}
