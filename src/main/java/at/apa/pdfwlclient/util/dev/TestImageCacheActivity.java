/*
 * A developer screen that loads two test images through the injected DownloadManagerUtil, one by
 * full backend URL and one by bare name. The activity itself is the callback, so each result is
 * only logged. Refresh repeats both loads. Both cache buttons finish the screen, and the disk
 * button also clears Glide's disk cache on a new thread. The memory cache is cleared by onDestroy,
 * which is why the memory button only calls finish().
 */
package at.apa.pdfwlclient.util.dev;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.config.AppConfig;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.DownloadManagerUtil;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import javax.inject.Inject;

import logging.Logger;

public class TestImageCacheActivity extends BaseActivity implements DownloadManagerUtil.ImageLoadCallback {

    @BindView(R.id.imageView1)
    ImageView imageView1;

    @BindView(R.id.imageView2)
    ImageView imageView2;

    @BindView(R.id.btn_refresh)
    Button btnRefresh;

    @BindView(R.id.btn_cleardiskcache)
    Button btnCleardiskcache;

    @BindView(R.id.btn_clearmemorycache)
    Button btnClearmemorycache;

    @Inject
    DownloadManagerUtil imageLoader;

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_dev_test_imagecache);

        loadTestImages();
        btnRefresh.setOnClickListener(view -> onRefreshClick(view));
        btnClearmemorycache.setOnClickListener(view -> onClearMemoryClick(view));
        btnCleardiskcache.setOnClickListener(view -> onClearDiskCacheClick(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This is where the memory-cache button takes effect, since its handler only finishes the
        // activity.
        Glide.get(this).clearMemory();
    }

    private void onRefreshClick(View btnView) {
        loadTestImages();
    }

    private void onClearMemoryClick(View btnView) {
        finish();
    }

    private void onClearDiskCacheClick(View btnView) {
        finish();
        // Glide's clearDiskCache must run off the main thread, hence the new thread; it uses the
        // activity as context even though finish() has already been called.
        new Thread(new Runnable(){
            @Override
            public void run() {
                Glide.get(TestImageCacheActivity.this).clearDiskCache();
            }
        }).start();
    }

    private void loadTestImages() {
        // The false flag is passed the same way for both images, and this activity receives the
        // success or failure callback.
        imageLoader.loadImage(imageView1, new AppConfig(this).getBackendUrl() + "_ANDROID_TESTING/images/dog.jpeg", false ,this);
        // A bare name is passed instead of a URL.
        imageLoader.loadImage(imageView2, "dog02",false ,this);
    }


    @Override
    public void onImageLoadFailed(ImageView ii) {
        Logger.w("onImageLoadFailed imageView: %s", ii);
    }

    @Override
    public void onImageLoaded(ImageView ii) {
        Logger.debug("onImageLoaded imageView: %s", ii);
    }
}
