package at.apa.pdfwlclient.ui.main.dashboard;

/**
 * Told by a widget's web view client that its page could not be reached.
 */
public interface WidgetListener {
    void onConnectionError();
}
