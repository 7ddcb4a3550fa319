package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Common part of the dashboard widgets: keeps the bound widget, loads it once the view is attached
 * and drops its subscriptions when it is detached.
 */
abstract class BaseWidgetView extends FrameLayout implements WidgetView {

    protected DashboardWidget widget;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    BaseWidgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindWidget(DashboardWidget widget) {
        this.widget = widget;
    }

    /**
     * Loads the widget's content and subscribes to its refresh events.
     */
    protected abstract void onShowWidget();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (widget != null) {
            onShowWidget();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        super.onDetachedFromWindow();
    }

    protected Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * The dashboard tab holding this widget, or null while the widget is not in its view.
     */
    @Nullable
    protected DashboardFragment getDashboard() {
        try {
            Fragment fragment = FragmentManager.findFragment(this);
            return fragment instanceof DashboardFragment ? (DashboardFragment) fragment : null;
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
