package bindings;

import android.view.View;

import androidx.annotation.IdRes;

import butterknife.internal.Utils;

/**
 * View lookups of the hand-written view bindings, done by ButterKnife's own helper: a required
 * view that is missing throws with the field's description, an optional one is null.
 */
public final class ButterKnifeUtils {

    private ButterKnifeUtils() {
    }

    public static <T> T findRequiredViewAsType(View source, @IdRes int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static View findRequiredView(View source, @IdRes int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findView(View source, @IdRes int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }
}
