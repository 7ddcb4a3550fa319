package at.apa.pdfwlclient.ui.gridshelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

/**
 * Full-screen grid of one shelf row's issues: a shelf from the dashboard or a web page, or the
 * archive from the drawer.
 */
public class GridShelfActivity extends BaseActivity {

    private static final String BUNDLE_SHELF_ID = "BUNDLE_SHELF_ID";
    private static final String BUNDLE_CATEGORY_ID = "BUNDLE_CATEGORY_ID";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Opens the grid of the shelf with the id shelfId. The shortcut and the flags choose display
     * variants that the grid shows alike.
     */
    public static void start(Activity activity, int shelfId, String pageShortcut, boolean showFormatOptions, boolean hideToolbar) {
        Intent intent = new Intent(activity, GridShelfActivity.class);
        intent.putExtra(BUNDLE_SHELF_ID, shelfId);
        activity.startActivity(intent);
    }

    /**
     * Opens the grid of the given row, e.g. the archive.
     */
    public static void launch(Activity activity, MultishelfRowConfig rowConfig, boolean showFormatOptions, boolean isArchive) {
        Intent intent = new Intent(activity, GridShelfActivity.class);
        intent.putExtra(BUNDLE_CATEGORY_ID, rowConfig.getCategoryId());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_gridshelf);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        if (savedInstanceState == null) {
            String categoryId = getIntent().getStringExtra(BUNDLE_CATEGORY_ID);
            GridShelfFragment fragment = categoryId != null ? GridShelfFragment.newInstance(categoryId)
                    : GridShelfFragment.newInstance(getIntent().getIntExtra(BUNDLE_SHELF_ID, -1), false, "", false, false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, fragment, MainActivity.GRIDSHELF_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
