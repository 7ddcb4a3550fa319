package helper;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops clicks coming within intervalMillis of the last one it took. */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private final long intervalMillis;
    private long lastClick;

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < intervalMillis) return;
        lastClick = now;
        onDebouncedClick(v);
    }
}
