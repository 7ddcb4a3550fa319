package at.apa.pdfwlclient.ui.main.dashboard.widgets;

/**
 * Kind of a dashboard widget, as given by the widget_type attribute of its wrapper in the layout.
 */
public enum WidgetType {
    ACTION(0),
    LATEST_ISSUES(1),
    OFFLINE_ACTION(2),
    PODCAST(3),
    RSSFEED(4),
    WEBVIEW(5);

    private final int value;

    WidgetType(int value) {
        this.value = value;
    }

    /**
     * The type with the attribute's value, or null for a value no type has.
     */
    public static WidgetType fromValue(int value) {
        for (WidgetType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
