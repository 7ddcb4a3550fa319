/*
 * Paints the ring and arc in onDraw from the bar's progress and max. The stroke width and both
 * colours come from the cpb_ attributes or from defaults. The constructor sets up both paints
 * once, each draw recomputes the bounds from size and padding, and animated updates reuse
 * AnimatedProgressBar's animator on this bar.
 */
package at.apa.pdfwlclient.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/**
 * Round progress bar: a ring in the background colour with an arc in the progress colour that
 * grows clockwise from the top. The scale is the bar's max (android:max, 10000 by default); a new
 * value is reached in a short animation.
 */
public class CircularProgressBar extends ProgressBar {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        if (!AnimatedProgressBar.hasMaxAttribute(attrs)) {
            setMax(10000);
        }
        // The default width is 4 dp in pixels, e.g. 8 px at density 2.0.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        int backgroundColor = Color.LTGRAY;
        int progressColor = Color.DKGRAY;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
            try {
                strokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_strokeWidth, strokeWidth);
                backgroundColor = a.getColor(R.styleable.CircularProgressBar_cpb_backgroundColor, backgroundColor);
                progressColor = a.getColor(R.styleable.CircularProgressBar_cpb_progressColor, progressColor);
            } finally {
                a.recycle();
            }
        }
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
    }

    public void setAnimatedProgress(int progress) {
        AnimatedProgressBar.animateProgress(this, progress);
    }

    /**
     * super.onDraw is not called, so the horizontal style's own drawable is never painted and only
     * the ring and arc appear.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Pulling the bounds in by half the stroke keeps the stroke inside the view: an 8 px
        // stroke gives a 4 px inset on each side.
        float inset = backgroundPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        // Sweep is the share of a full turn, e.g. progress 2500 of max 10000 gives 90 degrees; a
        // max of 0 draws no arc instead of dividing by zero.
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0f;
        // Starting at -90 degrees puts the start at the top, and a positive sweep runs clockwise;
        // useCenter false draws only the arc, not a wedge.
        canvas.drawArc(bounds, -90f, sweep, false, progressPaint);
    }
}
