package at.apa.pdfwlclient.data.remote.download_wrapper;

import java.io.IOException;

/**
 * A download that failed on its way, before any response arrived.
 */
public class DownloadFailedException extends Exception {

    public DownloadFailedException(String message, IOException cause) {
        super(message, cause);
    }
}
