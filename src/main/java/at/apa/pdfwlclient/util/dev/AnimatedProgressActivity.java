/*
 * A developer screen that animates three circular progress bars from one shared percentage. The
 * percentage rises either by manual +5 steps or by an automated run that emits each value up to
 * 100, one every 50 ms, on the main thread. The fields progress and automating tie the handlers
 * together: one click listener toggles the run, and each emitted value flows through
 * onProgressUpdate into updateProgressBars. updateProgressBars stops the run and resets everything
 * to 0 once 100 is reached. The run's subscription is disposed on stop and in onDestroy, and a
 * cover image is loaded with Glide only when the device is online.
 */
package at.apa.pdfwlclient.util.dev;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.config.AppConfig;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import helpers.AppInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;
import logging.Logger;

public class AnimatedProgressActivity extends BaseActivity {

    @BindView(R.id.downloadprogress_mainlayout) FrameLayout downloadLayoutMain;
    @BindView(R.id.downloadprogress_iconlayout) FrameLayout downloadLayoutSpinner;
    @BindView(R.id.imageView_playpause) ImageView ivDownloadIcon;


    @BindView(R.id.imageview_cover)
    ImageView imageViewCover;

    @BindView(R.id.progressbar1000)
    CircularProgressBar progressbar1000;

    @BindView(R.id.progressbar10000)
    CircularProgressBar progressbar10000;

    @BindView(R.id.progressbar_issue)
    CircularProgressBar progressbarIssue;

    @BindView(R.id.btn_automate)
    Button btnAutomate;

    @BindView(R.id.cardView)
    CardView cardView;

    /**
     * Holds the running automation; it is replaced on each start and disposed in stopAutomation
     * and onDestroy.
     */
    Disposable progressSubscription;

    AnimatedVectorDrawableCompat playIcon;
    AnimatedVectorDrawableCompat pauseIcon;

    /**
     * Percentage shared by the manual button and the automated run; the bars receive scaled copies
     * of it.
     */
    int progress = 0;

    /**
     * Chooses which branch the shared click listener takes and which of the two icons
     * updateDownloadIcon shows.
     */
    boolean automating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_dev_animated_progress);

        // A single listener is set on the button, the spinner layout and the card, so all three
        // toggle the same run.
        View.OnClickListener animationClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (automating) {
                    stopAutomation();
                } else {
                    startAutomation();
                }
            }
        };

        playIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.play_to_pause_animation);
        pauseIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.pause_to_play_animation);
        // automating is still false here, so the first icon shown is playIcon, and it is not
        // started.
        ivDownloadIcon.setImageDrawable( automating ?  pauseIcon:playIcon);

        btnAutomate.setOnClickListener(animationClickListener);
        downloadLayoutSpinner.setOnClickListener(animationClickListener);
        cardView.setOnClickListener(animationClickListener);

        // When offline no request is made at all, so the cover view keeps whatever the layout
        // gives it.
        if(AppInfo.isOnline(imageViewCover.getContext())) {

            Glide
                    .with(imageViewCover.getContext())
                    .load(new AppConfig(imageViewCover.getContext()).getBackendUrl() + "_ANDROID_TESTING/images/AndroidNormal_THUMBNAIL_280x408.jpg")
                    .apply(new RequestOptions().override(560, 816).centerCrop())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> ImageTarget, boolean isFirstResource) {
                            Logger.w("MultishelfHorizontalAdapter onLoadFailed");
                            // Both callbacks return false, so Glide still handles the failure or
                            // sets the drawable into imageViewCover itself; the listener only
                            // logs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> ImageTarget, DataSource dataSource, boolean isFirstResource) {
                            Logger.debug("MultishelfHorizontalAdapter onResourceReady");
                            return false;
                        }
                    })
                        .into(imageViewCover);
        }


    }


    @OnClick(R.id.btn)
    public void onButtonClick(View view) {
        // There is no clamp here; for example 95 becomes 100, and updateProgressBars then resets
        // the bars to 0.
        progress += 5;
        updateProgressBars();
    }

    private void updateDownloadIcon() {
        // The icon is chosen from the state just set, so a start shows playIcon and a stop shows
        // pauseIcon, and the chosen animation is restarted each time.
        ivDownloadIcon.setImageDrawable( automating ?  playIcon:pauseIcon);
        ((AnimatedVectorDrawableCompat) ivDownloadIcon.getDrawable()).start();
    }


    // Emits the given value after a 50 ms delay on the main thread
    private static ObservableSource<Integer> delayedValue(Integer value) throws Exception {
        // timer emits a single tick after 50 ms, and map swaps that tick for the value; with
        // concatMap the delays run one after another, so 61 values take about 3 seconds.
        return Observable.timer(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(tick -> value);
    }

    private void onProgressUpdate(Integer progressValue) throws Exception {
        Logger.debug("onAnimationUpdate: progressValue %s", progressValue);
        progress = progressValue.intValue();
        updateProgressBars();
    }

    private void updateProgressBars() {
        // stopAutomation runs while progress is still 100, so updateSpinnerVisibility hides the
        // layout; the reset to 0 comes afterwards, and the lines below then set all bars to 0 once
        // more.
        if (progress >= 100) {
            stopAutomation();
            progress = 0;
            progressbar1000.setAnimatedProgress(0);
            progressbar10000.setAnimatedProgress(0);
            progressbarIssue.setAnimatedProgress(0);
        }

        // Scaling example: progress 37 gives 370 on the first bar and 3700 on the other two.
        progressbar1000.setAnimatedProgress(progress*10);
        progressbar10000.setAnimatedProgress(progress*100);
        progressbarIssue.setAnimatedProgress(progress*100);
    }


    private void updateSpinnerVisibility() {
        // This is only called from start and stop, so it reflects the value at that moment: 0 to
        // 99 shows the layout, and 100 or above hides it.
        if (progress >= 0 && progress < 100) {
            downloadLayoutMain.setVisibility(View.VISIBLE);
        } else {
            downloadLayoutMain.setVisibility(View.GONE);
        }
    }

    private void startAutomation() {
        automating = true;
        btnAutomate.setText("stop adding automatically");
        updateSpinnerVisibility();

        updateDownloadIcon();


        // range(start, count) emits from the current progress up to 100 inclusive; for example
        // progress 40 gives range(40, 61), which emits 40 to 100. The value 100 then triggers the
        // reset and the disposal of this subscription.
        progressSubscription = Observable
                .range(progress, 101 - progress)
                .concatMap(i -> delayedValue(i))
                .subscribe(i -> onProgressUpdate(i));

    }

    private void stopAutomation() {
        automating = false;
        btnAutomate.setText("start adding automatically");
        updateSpinnerVisibility();

        updateDownloadIcon();

        // The field is null until the first start.
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops pending timer ticks from updating views after the activity is gone.
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        super.onDestroy();
    }
}
