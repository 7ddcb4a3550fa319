package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.data.model.DashboardWidget;

/**
 * A view inside a WidgetWrapperView that shows one dashboard widget; the wrapper hands it the
 * widget read from the layout.
 */
public interface WidgetView {
    void bindWidget(DashboardWidget widget);
}
