package bindings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the hand-written view bindings: ButterKnife's debouncing listener, which
 * drops a second click in the same frame, handing the click to onViewClick.
 */
public abstract class BindingClickListener extends DebouncingOnClickListener {

    @Override
    public final void doClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View clickedView);
}
