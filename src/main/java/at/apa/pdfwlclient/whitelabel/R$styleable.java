package at.apa.pdfwlclient.whitelabel;

/**
 * Attribute tables for custom views. Each int[] holds attribute resource ids, and each companion
 * constant is a position in that array, used to read the matching TypedArray entry.
 */
public final class R$styleable {
    public static final int[] CircularProgressBar = new int[]{2130968833, 2130968834, 2130968835};
    public static final int CircularProgressBar_cpb_backgroundColor = 0;
    public static final int CircularProgressBar_cpb_progressColor = 1;
    public static final int CircularProgressBar_cpb_strokeWidth = 2;
    /**
     * The indices follow array position, not declaration order. The four platform attributes sit
     * at 0 to 3 and the custom ones at 4 to 6.
     */
    public static final int[] MaterialSearchView = new int[]{16842904, 16842906, 16843088, 16843296, 2130969345, 2130969348, 2130969349};
    public static final int MaterialSearchView_android_hint = 2;
    public static final int MaterialSearchView_android_inputType = 3;
    public static final int MaterialSearchView_android_textColor = 0;
    public static final int MaterialSearchView_android_textColorHint = 1;
    public static final int MaterialSearchView_searchBackground = 4;
    public static final int MaterialSearchView_searchSuggestionBackground = 5;
    public static final int MaterialSearchView_searchSuggestionIcon = 6;
    public static final int[] TintedProgressBar = new int[]{2130969519};
    public static final int TintedProgressBar_tint_color = 0;
    /**
     * These 24 entries match the indices 0 to 23 below one-to-one, so adding or moving an id means
     * renumbering them.
     */
    public static final int[] WidgetView = new int[]{2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601};
    public static final int WidgetView_widget_adapterReference = 0;
    public static final int WidgetView_widget_autoscrollEverySeconds = 1;
    public static final int WidgetView_widget_categorytitle = 2;
    public static final int WidgetView_widget_config = 3;
    public static final int WidgetView_widget_fullsizeimage = 4;
    public static final int WidgetView_widget_imageViewStyle = 5;
    public static final int WidgetView_widget_issue_date_color = 6;
    public static final int WidgetView_widget_issue_statusicon_color = 7;
    public static final int WidgetView_widget_key = 8;
    public static final int WidgetView_widget_logo_src_url = 9;
    public static final int WidgetView_widget_name = 10;
    public static final int WidgetView_widget_needsLocation = 11;
    public static final int WidgetView_widget_noparameter = 12;
    public static final int WidgetView_widget_pagesize = 13;
    public static final int WidgetView_widget_paid_content_type = 14;
    public static final int WidgetView_widget_querymode = 15;
    public static final int WidgetView_widget_src_url = 16;
    public static final int WidgetView_widget_textViewStyle = 17;
    public static final int WidgetView_widget_textViewStyleDate = 18;
    public static final int WidgetView_widget_textViewStyleIssueSeeAll = 19;
    public static final int WidgetView_widget_textViewStyleIssueTitle = 20;
    public static final int WidgetView_widget_textViewStyleTitle = 21;
    public static final int WidgetView_widget_type = 22;
    public static final int WidgetView_widget_url = 23;

    /**
     * The class holds only static tables, and the private constructor keeps it from being
     * instantiated.
     */
    private R$styleable() {
    }
}
