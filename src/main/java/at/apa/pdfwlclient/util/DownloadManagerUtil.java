/*
 * loadImage decodes the image on an IO thread, sets it on the view on the main thread, and then
 * reports through ImageLoadCallback. loadBitmap keeps one file per URL in the cache directory and
 * passes the stored Last-Modified time to the download. It then stores the download's result as
 * the URL's cache entry and decodes whatever the file holds.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.remote.DownloadRemoteSource;

import java.io.File;
import java.io.IOException;

import app.dradavo.ApiService2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Loads images into views through a disk cache: a cached image is only loaded again when the
 * server has a newer one (its Last-Modified time is kept in the database).
 */
public class DownloadManagerUtil {

    private final Context context;
    private final DownloadRemoteSource downloadRemoteSource;
    private final ApiService2 apiService;

    public DownloadManagerUtil(Context context, DownloadRemoteSource downloadRemoteSource, DateFormatter dateFormatter,
                               ApiService2 apiService) {
        this.context = context;
        this.downloadRemoteSource = downloadRemoteSource;
        this.apiService = apiService;
    }

    /**
     * @param reload true: load the image again even when the cached one is current
     */
    public void loadImage(ImageView imageView, String url, boolean reload, ImageLoadCallback callback) {
        Single.fromCallable(() -> loadBitmap(url, reload))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Both callbacks run on the main thread, after the bitmap is set or the
                    // failure is logged.
                    imageView.setImageBitmap(bitmap);
                    callback.onImageLoaded(imageView);
                }, e -> {
                    Timber.w(e, "ImageCache -> %s not loaded", url);
                    callback.onImageLoadFailed(imageView);
                });
    }

    private Bitmap loadBitmap(String url, boolean reload) throws Exception {
        LocalDataSource localDataSource = apiService.getDatabaseHelper();
        // The file name is the URL's hash in hex, so a URL whose hashCode is 255 is stored as
        // images/ff.
        File file = new File(new File(context.getCacheDir(), "images"), Integer.toHexString(url.hashCode()));
        // The download gets 0 on reload, and also when the database has no entry for the URL or
        // the lookup fails.
        long lastModified = reload ? 0 : localDataSource.getCacheObjectFromUrl(url).map(CacheObject::getLastModified)
                .onErrorReturnItem(0L).blockingGet();
        long loaded = downloadRemoteSource.download(url, lastModified, file);
        // Only a non-negative result is saved as the URL's cache entry. Either way, the file on
        // disk is decoded afterwards.
        if (loaded >= 0) {
            localDataSource.saveCacheObject(url, loaded);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // decodeFile returns null for a missing or undecodable file. The exception turns that case
        // into a call to onImageLoadFailed.
        if (bitmap == null) {
            throw new IOException("Not an image: " + url);
        }
        return bitmap;
    }

    public interface ImageLoadCallback {

        void onImageLoaded(ImageView imageView);

        void onImageLoadFailed(ImageView imageView);
    }
}
