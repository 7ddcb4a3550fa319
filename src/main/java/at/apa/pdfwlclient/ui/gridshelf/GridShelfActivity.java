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

    private static final String BUNDLE_ROW_CONFIG_ID = "BUNDLE_ROW_CONFIG_ID";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Opens the grid of the shelf with the id shelfId. The shortcut and the flags choose display
     * variants that the grid shows alike.
     */
    public static void start(Activity activity, int shelfId, String pageShortcut, boolean showFormatOptions, boolean hideToolbar) {
        open(activity, String.valueOf(shelfId));
    }

    /**
     * Opens the grid of the given row, e.g. the archive.
     */
    public static void launch(Activity activity, MultishelfRowConfig rowConfig, boolean showFormatOptions, boolean isArchive) {
        open(activity, rowConfig.getCategoryId());
    }

    private static void open(Activity activity, String rowConfigId) {
        Intent intent = new Intent(activity, GridShelfActivity.class);
        intent.putExtra(BUNDLE_ROW_CONFIG_ID, rowConfigId);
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
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, GridShelfFragment.newInstance(getIntent().getStringExtra(BUNDLE_ROW_CONFIG_ID)),
                            MainActivity.GRIDSHELF_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
