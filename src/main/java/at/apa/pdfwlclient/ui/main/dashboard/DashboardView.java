/*
 * Marker contract for the dashboard that adds nothing to MainView.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.ui.main.MainView;

public interface DashboardView extends MainView {
}
