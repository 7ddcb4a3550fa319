package rating;

/**
 * Told a rating below the {@link RatingDialog}'s threshold, instead of the store being opened.
 */
public interface LowRatingListener {
    void onLowRating(int rating);
}
