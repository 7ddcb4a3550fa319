package at.apa.pdfwlclient.data.remote.download_wrapper;

/**
 * Fetches one request and hands back its response, blocking the calling thread.
 */
public interface DownloadClient<REQ, RES> {

    RES download(REQ request) throws DownloadFailedException;
}
