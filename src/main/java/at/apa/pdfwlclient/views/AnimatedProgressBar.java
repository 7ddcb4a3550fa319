package at.apa.pdfwlclient.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that moves to a new value in a short animation instead of jumping.
 * The scale is the bar's max (1000 by default, i.e. per mille).
 */
public class AnimatedProgressBar extends ProgressBar {

    static final long ANIMATION_MILLIS = 250;

    public AnimatedProgressBar(Context context) {
        this(context, null);
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        if (!hasMaxAttribute(attrs)) {
            setMax(1000);
        }
    }

    static boolean hasMaxAttribute(AttributeSet attrs) {
        return attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "max") != null;
    }

    public void setAnimatedProgress(int progress) {
        animateProgress(this, progress);
    }

    /**
     * Animates the bar's progress from its current value to the given one.
     */
    static void animateProgress(ProgressBar bar, int progress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", bar.getProgress(), progress);
        animator.setDuration(ANIMATION_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
