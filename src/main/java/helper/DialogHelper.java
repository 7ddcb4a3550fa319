/*
 * Static helpers that put feedback on screen: resource-id overloads turn the id into text with
 * getString and pass it to the String overload, which checks the target and then builds a Toast, a
 * Snackbar or an AlertDialog. showMessage and showTodoDialog only forward to the snackbar and
 * error-dialog paths, so their guards apply there.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

/**
 * Toasts, snackbars and dialogs. Messages go to a snackbar on the activity's content, errors to
 * a dialog with an OK button. A missing (null or finishing) activity shows nothing.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showToast(Context context, String message) {
        // A null context shows nothing.
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, @StringRes int message) {
        // The null check must come before getString, which would throw on a null context.
        if (context != null) showToast(context, context.getString(message));
    }

    public static void showMessage(Activity activity, String message) {
        showSnackbar(activity, message);
    }

    public static void showMessageRes(Activity activity, @StringRes int message) {
        if (activity != null) showMessage(activity, activity.getString(message));
    }

    public static void showSnackbar(Activity activity, String message) {
        // An activity that is finishing is skipped, so no snackbar is attached to a window that is
        // closing.
        if (activity == null || activity.isFinishing()) return;
        // android.R.id.content is the root of every activity's content, so callers need no
        // container of their own.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbar(Activity activity, @StringRes int message) {
        if (activity != null) showSnackbar(activity, activity.getString(message));
    }

    /** A snackbar inside the dialog's own view, so it shows above the dialog. */
    public static void showSnackbarInFragment(DialogFragment fragment, String message) {
        // getView is null before the fragment's view exists or after it is destroyed; then nothing
        // is shown.
        View view = fragment.getView();
        if (view != null) Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showErrorMessage(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) return;
        // A null listener on OK means the button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showErrorRes(Activity activity, @StringRes int message) {
        if (activity != null) showErrorMessage(activity, activity.getString(message));
    }

    /** Tells that a function is not there yet. */
    public static void showTodoDialog(Activity activity, String message) {
        showErrorMessage(activity, message);
    }

    /**
     * Unlike the other dialog methods it only creates the dialog, so the caller must show it, and
     * the context is not checked for null.
     */
    public static AlertDialog createAlertDialog(Context context, String message, String title) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Shows the lines of device information under a toolbar whose share item goes to
     * menuListener.
     */
    public static void showDeviceInfoDialog(Context context, Toolbar.OnMenuItemClickListener menuListener, String... lines) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(context);
        toolbar.setTitle("Device-Infos");
        // The item carries R.id.menu_share so menuListener can tell it apart by id.
        toolbar.getMenu().add(0, R.id.menu_share, 0, "Share")
                .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(menuListener);
        layout.addView(toolbar);
        // 16 dp in pixels: at density 2.0 this is 32, giving 32 px at the sides and 8 px above and
        // below each line.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (String line : lines) {
            TextView text = new TextView(context);
            text.setText(line);
            text.setTextIsSelectable(true);
            text.setPadding(padding, padding / 4, padding, padding / 4);
            layout.addView(text);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
