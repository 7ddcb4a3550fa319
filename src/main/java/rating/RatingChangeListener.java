package rating;

/**
 * Told the number of stars whenever the user rates in the {@link RatingDialog}.
 */
public interface RatingChangeListener {
    void onRatingChanged(int rating);
}
