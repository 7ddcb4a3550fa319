/*
 * Callers chain the setters, each of which returns the same dialog, and then call show. show puts
 * a five-star RatingBar into an AlertDialog. The first star tap by the user closes the dialog and
 * passes the whole-star value to onRated. onRated reads the listeners and threshold when the user
 * rates, so they must be set before then. openStorePage is reached only from onRated.
 */
package rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import app.config.AppSettings;

/**
 * Asks the user for a star rating of the app. A rating at or above the threshold opens the app's
 * store page; a lower one goes to the low-rating listener. Showing the dialog stores the time, and
 * a given rating disables the dialog for good.
 */
public class RatingDialog {

    private final Context context;
    private final AppSettings appSettings;
    private RatingChangeListener ratingChangeListener;
    private LowRatingListener lowRatingListener;
    /**
     * With five stars and the default of 4, ratings 4 and 5 open the store, while ratings 1 to 3
     * go to the low-rating listener.
     */
    private int threshold = 4;

    public RatingDialog(Context context, AppSettings appSettings) {
        this.context = context;
        this.appSettings = appSettings;
    }

    public RatingDialog setRatingChangeListener(RatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
        return this;
    }

    public RatingDialog setLowRatingListener(LowRatingListener lowRatingListener) {
        this.lowRatingListener = lowRatingListener;
        return this;
    }

    public RatingDialog setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public void show() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole steps make the float value a whole number, so the int cast in the listener loses
        // nothing (4.0 becomes 4).
        ratingBar.setStepSize(1f);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(ratingBar)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        ratingBar.setOnRatingBarChangeListener((bar, value, fromUser) -> {
            // Only a user's tap counts as a rating. Changes made in code reach this listener too
            // and are ignored.
            if (fromUser) {
                dialog.dismiss();
                onRated((int) value);
            }
        });
        // The time is stored before the dialog appears, so it is recorded even if the user cancels
        // without rating.
        appSettings.setShelfShowRatingDialogLastTimestamp(System.currentTimeMillis());
        dialog.show();
    }

    void onRated(int rating) {
        // A rating of any size disables the dialog, low ones included. The flag is set before
        // either listener runs.
        appSettings.setRatingDialogDisabled(true);
        if (ratingChangeListener != null) {
            ratingChangeListener.onRatingChanged(rating);
        }
        // With a threshold of 4, a rating of 3 goes only to the low-rating listener, which may be
        // null and then nothing else happens. A rating of 4 opens the store.
        if (rating < threshold) {
            if (lowRatingListener != null) {
                lowRatingListener.onLowRating(rating);
            }
        } else {
            openStorePage();
        }
    }

    private void openStorePage() {
        String packageName = context.getPackageName();
        try {
            // If no installed app handles the market scheme, startActivity throws
            // ActivityNotFoundException and the web page of the store listing opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
