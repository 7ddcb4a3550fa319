package helper;

/** Handed to the issue download client; it calls nothing on it yet. */
public class ImageHelper {
}
