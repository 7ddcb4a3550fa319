package helper;

/** Handed to the issue adapters and the download manager; they call nothing on it yet. */
public class FileHelper {
}
