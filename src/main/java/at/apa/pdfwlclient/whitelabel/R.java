package at.apa.pdfwlclient.whitelabel;

/**
 * The R class of the whitelabel package: its ids and styleables keep the values of the app's
 * resource table (pinned in res/values/public.xml).
 */
public final class R {
  /**
   * Holds the view and menu item ids for this app package as int constants. Each value has to match
   * the id stored in the resource table packaged with the app. A value changed here by hand makes
   * lookups such as findViewById find a different view, or none at all, and findViewById then
   * returns null. The class is final and its only constructor is private, so it is used only through
   * its static fields.
   */
  public static final class id {
    /**
     * Each value packs three parts as 0xPPTTEEEE: package byte, type byte, then a 16-bit entry
     * index. For example, 2131361792 is 0x7F0A0000: package 0x7F, type 0x0A, entry 0. Every id in
     * this class shares the 0x7F0A prefix, so only the low 16 bits differ between them. Because the
     * top byte is 0x7F, every value is a positive int, and none of them is 0.
     */
    public static final int ACTION = 2131361792;
  
    /**
     * Entry indexes rise with the field order but are not contiguous: ACTION is entry 0 and
     * LATEST_ISSUES is entry 6. Code must not work out one id from another by arithmetic. It should
     * always refer to the named constant.
     */
    public static final int LATEST_ISSUES = 2131361798;
  
    public static final int OFFLINE_ACTION = 2131361801;
  
    public static final int PODCAST = 2131361802;
  
    public static final int RSSFEED = 2131361803;
  
    /**
     * Fields are sorted by name in case-sensitive order, with upper-case names before lower-case
     * ones. That is why WEBVIEW comes before abocode, and why the ids keep rising across that
     * boundary.
     */
    public static final int WEBVIEW = 2131361811;
  
    /**
     * These fields are static final ints initialised with literals, so they are compile-time
     * constants. Java copies their values into every class that reads them, and they can be used
     * directly as switch case labels. A class compiled against different values keeps its own copies
     * until it is rebuilt.
     */
    public static final int abocode = 2131361812;
  
    public static final int abocode_header = 2131361813;
  
    public static final int abocode_input = 2131361814;
  
    public static final int abocode_next = 2131361815;
  
    public static final int abocode_recyclerview = 2131361816;
  
    public static final int abocode_text = 2131361817;
  
    /**
     * Menu item ids such as the action_ and menu_ entries use the same int space as view ids. A
     * click handler that switches on an item id compares it against these constants with ==.
     */
    public static final int action_dashboard = 2131361862;
  
    public static final int action_empty_btn = 2131361864;
  
    public static final int action_filter_btn = 2131361865;
  
    public static final int action_livecontent = 2131361867;
  
    public static final int action_multishelf = 2131361873;
  
    public static final int action_newsticker = 2131361874;
  
    public static final int action_personal = 2131361875;
  
    public static final int action_switch_app = 2131361876;
  
    public static final int action_up_btn = 2131361878;
  
    public static final int action_voice_btn = 2131361879;
  
    public static final int appbar = 2131361896;
  
    public static final int articleWebView = 2131361898;
  
    public static final int articlereader_bottomnav = 2131361899;
  
    public static final int articlereader_btn_next_article = 2131361900;
  
    public static final int articlereader_btn_previous_article = 2131361901;
  
    public static final int articlereader_content = 2131361902;
  
    public static final int articlereader_content_appbarlayout = 2131361903;
  
    public static final int articlereader_content_chipall = 2131361904;
  
    public static final int articlereader_content_chipgroup = 2131361905;
  
    public static final int articlereader_content_recylcerview = 2131361906;
  
    public static final int articlereader_drawer = 2131361907;
  
    public static final int articlereader_iv_next_article = 2131361908;
  
    public static final int articlereader_iv_previous_article = 2131361909;
  
    public static final int articlereader_menu_decreasesize = 2131361910;
  
    public static final int articlereader_menu_divider = 2131361911;
  
    public static final int articlereader_menu_divider_decreasesize = 2131361912;
  
    public static final int articlereader_menu_divider_increasesize = 2131361913;
  
    public static final int articlereader_menu_fontsize = 2131361914;
  
    public static final int articlereader_menu_icon = 2131361915;
  
    public static final int articlereader_menu_increasesize = 2131361916;
  
    public static final int articlereader_menu_root = 2131361917;
  
    public static final int articlereader_menu_title = 2131361918;
  
    public static final int articlereader_navigationview = 2131361919;
  
    public static final int articlereader_progress_bar = 2131361920;
  
    public static final int articlereader_recyclerview = 2131361921;
  
    public static final int articlereader_root = 2131361922;
  
    public static final int articlereader_tv_next_article_title = 2131361923;
  
    public static final int articlereader_tv_previous_article_title = 2131361924;
  
    public static final int audio_appbar = 2131361927;
  
    public static final int audio_btn_fifty_chars_backwards = 2131361928;
  
    public static final int audio_btn_forward_10 = 2131361929;
  
    public static final int audio_btn_play = 2131361930;
  
    public static final int audio_btn_replay_10 = 2131361931;
  
    public static final int audio_btn_skip_fifty_chars = 2131361932;
  
    public static final int audio_btn_skip_next = 2131361933;
  
    public static final int audio_btn_skip_previous = 2131361934;
  
    public static final int audio_collapsing = 2131361935;
  
    public static final int audio_currenttime = 2131361936;
  
    public static final int audio_divider = 2131361937;
  
    public static final int audio_duration = 2131361938;
  
    public static final int audio_lead = 2131361939;
  
    public static final int audio_list_row = 2131361940;
  
    public static final int audio_list_section = 2131361941;
  
    public static final int audio_progressbar = 2131361942;
  
    public static final int audio_recyclerview = 2131361943;
  
    public static final int audio_root = 2131361944;
  
    public static final int audio_root_layout = 2131361945;
  
    public static final int audio_seekbar = 2131361946;
  
    public static final int audio_selection = 2131361947;
  
    public static final int audio_settings_automaticstart = 2131361948;
  
    public static final int audio_settings_automaticstart_nextarticle = 2131361949;
  
    public static final int audio_settings_automaticstart_oncreate = 2131361950;
  
    public static final int audio_settings_recyclerview = 2131361951;
  
    public static final int audio_settings_root = 2131361952;
  
    public static final int audio_settings_seekbar = 2131361953;
  
    public static final int audio_settings_speechrate = 2131361954;
  
    public static final int audio_settings_title = 2131361955;
  
    public static final int audio_settings_voices = 2131361956;
  
    public static final int audio_settingstts_divider = 2131361957;
  
    public static final int audio_settingstts_row = 2131361958;
  
    public static final int audio_settingstts_selection = 2131361959;
  
    public static final int audio_settingstts_voice = 2131361960;
  
    public static final int audio_title = 2131361961;
  
    public static final int audio_tv_current_date = 2131361962;
  
    public static final int audio_tv_current_mutation = 2131361963;
  
    public static final int audio_tv_current_title = 2131361964;
  
    public static final int authview_buy_divider = 2131361965;
  
    public static final int authview_buy_guidelineLeft = 2131361966;
  
    public static final int authview_buy_guidelineRight = 2131361967;
  
    public static final int authview_buy_header = 2131361968;
  
    public static final int authview_buy_imprint = 2131361969;
  
    public static final int authview_buy_info = 2131361970;
  
    public static final int authview_buy_layout = 2131361971;
  
    public static final int authview_buy_manage = 2131361972;
  
    public static final int authview_buy_privacy = 2131361973;
  
    public static final int authview_buy_recyclerview = 2131361974;
  
    public static final int authview_buy_restore = 2131361975;
  
    public static final int authview_buy_terms = 2131361976;
  
    public static final int authview_issue_button = 2131361977;
  
    public static final int authview_issue_cover = 2131361978;
  
    public static final int authview_issue_date = 2131361979;
  
    public static final int authview_issue_description = 2131361980;
  
    public static final int authview_issue_divider = 2131361981;
  
    public static final int authview_issue_paymenttype = 2131361982;
  
    public static final int authview_issue_title = 2131361983;
  
    public static final int authview_login_button = 2131361984;
  
    public static final int authview_login_guidelineLeft = 2131361985;
  
    public static final int authview_login_guidelineRight = 2131361986;
  
    public static final int authview_login_header = 2131361987;
  
    public static final int authview_login_icon = 2131361988;
  
    public static final int authview_login_layout = 2131361989;
  
    public static final int authview_login_subtitle = 2131361990;
  
    public static final int authview_login_text = 2131361991;
  
    public static final int banderoleLabel = 2131361996;
  
    public static final int banderoleUrl = 2131361997;
  
    public static final int barrier_toprow = 2131362000;
  
    public static final int bookmark_cardview = 2131362005;
  
    public static final int bookmark_date = 2131362006;
  
    public static final int bookmark_header = 2131362007;
  
    public static final int bookmark_lead = 2131362008;
  
    public static final int bookmark_mutationname = 2131362009;
  
    public static final int bookmark_statusicon = 2131362010;
  
    public static final int bottomBarrier = 2131362012;
  
    public static final int bottom_navigation = 2131362013;
  
    /**
     * A short shared id like btn can be declared by many layouts. Lookups by this id only find the
     * view inside whichever layout is currently inflated.
     */
    public static final int btn = 2131362020;
  
    public static final int btn_automate = 2131362035;
  
    public static final int btn_cleardiskcache = 2131362040;
  
    public static final int btn_clearmemorycache = 2131362041;
  
    public static final int btn_close = 2131362042;
  
    public static final int btn_getMultishelfIssues = 2131362047;
  
    public static final int btn_getMultishelfRowConfig = 2131362048;
  
    public static final int btn_getRegions = 2131362049;
  
    public static final int btn_getSettings = 2131362050;
  
    public static final int btn_getSettings_badtoken = 2131362051;
  
    public static final int btn_issuebgnotification = 2131362054;
  
    public static final int btn_issuebgnotification2 = 2131362055;
  
    public static final int btn_issuebgnotification3 = 2131362056;
  
    public static final int btn_issuenotification = 2131362057;
  
    public static final int btn_issuenotification2 = 2131362058;
  
    public static final int btn_livecontentnotification = 2131362063;
  
    public static final int btn_medianotification = 2131362065;
  
    public static final int btn_refresh = 2131362073;
  
    public static final int btn_registerdevice = 2131362074;
  
    public static final int btn_registerdevice_error = 2131362075;
  
    public static final int btn_textnotification = 2131362081;
  
    public static final int btn_textnotification2 = 2131362082;
  
    public static final int cardView = 2131362090;
  
    public static final int checkbox_search_filter = 2131362097;
  
    public static final int close_button = 2131362112;
  
    public static final int contentContainer = 2131362118;
  
    public static final int contentType = 2131362120;
  
    public static final int content_text = 2131362121;
  
    public static final int content_title = 2131362122;
  
    public static final int custom_title = 2131362129;
  
    public static final int dashboard = 2131362132;
  
    public static final int debug_info = 2131362134;
  
    public static final int dev_menu_animatedProgress = 2131362147;
  
    public static final int dev_menu_deviceinfos = 2131362148;
  
    public static final int dev_menu_imagecaching = 2131362149;
  
    public static final int dev_menu_nativeauthview = 2131362150;
  
    public static final int dev_menu_notification = 2131362151;
  
    public static final int dev_menu_onboarding = 2131362152;
  
    public static final int dev_menu_testrestapi = 2131362153;
  
    public static final int dialog_progress = 2131362155;
  
    public static final int downloadprogress_iconlayout = 2131362164;
  
    public static final int downloadprogress_mainlayout = 2131362165;
  
    public static final int drawer_layout = 2131362172;
  
    public static final int ereader_darkening_view = 2131362189;
  
    public static final int ereader_pdf_layout_next_page = 2131362190;
  
    public static final int ereader_pdf_layout_previous_page = 2131362191;
  
    public static final int ereader_pdf_progress_bar = 2131362192;
  
    public static final int fullscreen_custom_content = 2131362208;
  
    public static final int go_to_issues_button = 2131362212;
  
    public static final int guideline10p_h = 2131362220;
  
    public static final int guideline20p = 2131362221;
  
    public static final int guideline40v = 2131362222;
  
    public static final int guideline45v = 2131362223;
  
    public static final int guideline50v = 2131362224;
  
    public static final int guideline60v = 2131362225;
  
    public static final int guideline80p = 2131362226;
  
    public static final int guideline_icons = 2131362227;
  
    public static final int imageView1 = 2131362241;
  
    public static final int imageView2 = 2131362242;
  
    public static final int imageView_playpause = 2131362243;
  
    public static final int image_downloaded = 2131362244;
  
    public static final int image_small = 2131362245;
  
    public static final int imageview_active = 2131362246;
  
    public static final int imageview_banderole = 2131362247;
  
    public static final int imageview_bundle = 2131362248;
  
    public static final int imageview_cover = 2131362249;
  
    public static final int imageview_status = 2131362250;
  
    public static final int inapp_webView = 2131362272;
  
    public static final int issueAdminActive = 2131362276;
  
    public static final int issueDate = 2131362277;
  
    public static final int issueId = 2131362278;
  
    public static final int issueSize = 2131362279;
  
    public static final int issueVisibilityDate = 2131362280;
  
    public static final int issueXml = 2131362281;
  
    public static final int issueXmlLabel = 2131362282;
  
    public static final int issue_bottomsheet_text = 2131362283;
  
    public static final int issue_bottomsheet_title = 2131362284;
  
    public static final int issue_header = 2131362285;
  
    public static final int iv_bookmark_selection = 2131362288;
  
    public static final int iv_issue_selection = 2131362289;
  
    public static final int iv_noconnection_icon = 2131362290;
  
    public static final int iv_nocontent_icon = 2131362291;
  
    public static final int iv_offlineinfo_icon = 2131362292;
  
    public static final int iv_onboardingversion_icon = 2131362293;
  
    public static final int iv_tooltip_icon = 2131362294;
  
    public static final int jpg_viewer_dialog_close_button = 2131362295;
  
    public static final int latestissues_recyclerview = 2131362303;
  
    public static final int latestissues_viewpager = 2131362304;
  
    public static final int layout_issue_root = 2131362309;
  
    public static final int listview_searchfilter = 2131362318;
  
    public static final int livecontent_viewpager = 2131362319;
  
    public static final int loading_view = 2131362320;
  
    public static final int login_button = 2131362321;
  
    public static final int login_freedays = 2131362322;
  
    public static final int login_header = 2131362323;
  
    public static final int login_login_forgotpwd = 2131362324;
  
    public static final int login_loginlayout = 2131362325;
  
    public static final int login_password = 2131362326;
  
    public static final int login_text = 2131362327;
  
    public static final int login_username = 2131362328;
  
    public static final int logo = 2131362329;
  
    public static final int main_content = 2131362332;
  
    public static final int maintenance_snack = 2131362333;
  
    public static final int measurement = 2131362354;
  
    public static final int menu_archive = 2131362357;
  
    public static final int menu_audioreader = 2131362358;
  
    public static final int menu_back = 2131362359;
  
    public static final int menu_content = 2131362360;
  
    public static final int menu_dashboard_minimalversion = 2131362361;
  
    public static final int menu_dashboard_noscroll4 = 2131362362;
  
    public static final int menu_dashboard_noscroll5 = 2131362363;
  
    public static final int menu_dashboard_reset = 2131362364;
  
    public static final int menu_dashboard_scrollversion = 2131362365;
  
    public static final int menu_edit_bookmarks = 2131362366;
  
    public static final int menu_edit_delete_bookmarks = 2131362367;
  
    public static final int menu_edit_delete_issues = 2131362368;
  
    public static final int menu_edit_myisses = 2131362369;
  
    public static final int menu_edit_selectall = 2131362370;
  
    public static final int menu_forward = 2131362371;
  
    public static final int menu_popupmenu = 2131362372;
  
    public static final int menu_pureepaper = 2131362373;
  
    public static final int menu_refresh = 2131362374;
  
    public static final int menu_search = 2131362375;
  
    public static final int menu_settings = 2131362376;
  
    public static final int menu_share = 2131362377;
  
    public static final int menu_showexternal = 2131362378;
  
    public static final int menu_showxml_all = 2131362379;
  
    public static final int menu_showxml_page = 2131362380;
  
    public static final int menu_sync = 2131362381;
  
    public static final int menu_test_getchangetime = 2131362382;
  
    public static final int menu_test_register = 2131362383;
  
    public static final int menu_test_tooltip = 2131362384;
  
    public static final int menu_test_unregister = 2131362385;
  
    public static final int mutation = 2131362420;
  
    public static final int mutationShortcut = 2131362421;
  
    public static final int nav_abocode = 2131362422;
  
    public static final int nav_abouser_website = 2131362423;
  
    public static final int nav_archive = 2131362424;
  
    public static final int nav_feedback = 2131362425;
  
    public static final int nav_help = 2131362426;
  
    public static final int nav_imprint = 2131362427;
  
    public static final int nav_login = 2131362428;
  
    public static final int nav_logout = 2131362429;
  
    public static final int nav_regions = 2131362430;
  
    public static final int nav_search = 2131362431;
  
    public static final int nav_settings = 2131362432;
  
    public static final int nav_showsubscriptions = 2131362433;
  
    public static final int nav_view = 2131362434;
  
    public static final int nav_website = 2131362435;
  
    public static final int negative_button = 2131362443;
  
    public static final int neutral_button = 2131362444;
  
    public static final int newsticker_item_category = 2131362446;
  
    public static final int newsticker_item_date = 2131362447;
  
    public static final int newsticker_item_image = 2131362448;
  
    public static final int newsticker_item_lead = 2131362449;
  
    public static final int newsticker_item_paidcontent_icon = 2131362450;
  
    public static final int newsticker_item_root = 2131362451;
  
    public static final int newsticker_item_title = 2131362452;
  
    public static final int newsticker_space = 2131362453;
  
    public static final int newsticker_viewpager = 2131362454;
  
    public static final int no_image_layout = 2131362456;
  
    public static final int no_internet_snack = 2131362457;
  
    public static final int noconnection = 2131362458;
  
    public static final int nocontent = 2131362459;
  
    public static final int noissueswidget = 2131362460;
  
    public static final int notification_img = 2131362464;
  
    public static final int notification_main = 2131362465;
  
    public static final int number_picker = 2131362468;
  
    public static final int onbarding_password = 2131362471;
  
    public static final int onbarding_username = 2131362472;
  
    public static final int onboarding_freedays = 2131362473;
  
    public static final int onboarding_header = 2131362474;
  
    public static final int onboarding_later = 2131362475;
  
    public static final int onboarding_login_forgotpwd = 2131362476;
  
    public static final int onboarding_loginlayout = 2131362477;
  
    public static final int onboarding_next = 2131362478;
  
    public static final int onboarding_pager = 2131362479;
  
    public static final int onboarding_privacy_scrollview = 2131362480;
  
    public static final int onboarding_region_recyclerview = 2131362481;
  
    public static final int onboarding_text = 2131362482;
  
    public static final int onboarding_versionrecyclerview = 2131362483;
  
    public static final int onboarding_viewPagerCountDots = 2131362484;
  
    public static final int openIssue = 2131362485;
  
    public static final int openIssueXml = 2131362486;
  
    public static final int openbanderoleUrl = 2131362487;
  
    public static final int openthumbnailUrl = 2131362488;
  
    public static final int pdf_navigation = 2131362501;
  
    public static final int pdf_navigation_border = 2131362502;
  
    public static final int pdf_navigation_content_button_image = 2131362503;
  
    public static final int pdf_navigation_contentbutton = 2131362504;
  
    public static final int pdf_navigation_divider = 2131362505;
  
    public static final int pdf_navigation_image = 2131362506;
  
    public static final int pdf_navigation_imagewrapper = 2131362507;
  
    public static final int pdf_navigation_number = 2131362508;
  
    public static final int pdf_navigation_page_root = 2131362509;
  
    public static final int pdf_navigation_recyclerview_pages = 2131362510;
  
    public static final int pdf_navigation_recyclerview_ressorts = 2131362511;
  
    public static final int pdf_navigation_ressort_root = 2131362512;
  
    public static final int pdf_navigation_ressortmarker = 2131362513;
  
    public static final int pdf_navigation_ressorttitle = 2131362514;
  
    public static final int pdf_view = 2131362516;
  
    public static final int podcast_viewpager = 2131362520;
  
    public static final int popupwindow = 2131362521;
  
    public static final int popupwindow_container = 2131362522;
  
    public static final int positive_button = 2131362524;
  
    public static final int preference_fragment = 2131362526;
  
    public static final int progressBar = 2131362530;
  
    public static final int progress_dimmer = 2131362532;
  
    public static final int progress_loading = 2131362534;
  
    public static final int progress_widgetloading = 2131362535;
  
    public static final int progressbar1000 = 2131362536;
  
    public static final int progressbar10000 = 2131362537;
  
    public static final int progressbar_center = 2131362538;
  
    public static final int progressbar_issue = 2131362539;
  
    public static final int ratingBar = 2131362547;
  
    /**
     * recyclerview, root, toolbar, webView and viewPager are likewise reused across layouts. Each
     * inflated hierarchy gets its own view under the same constant, so finding a view by id should
     * start from the right root view.
     */
    public static final int recyclerview = 2131362551;
  
    public static final int recyclerview_carousel = 2131362552;
  
    public static final int region_chipgroup = 2131362553;
  
    public static final int region_expandbutton = 2131362554;
  
    public static final int region_header = 2131362555;
  
    public static final int region_headergroup = 2131362556;
  
    public static final int region_next = 2131362557;
  
    public static final int region_recyclerview = 2131362558;
  
    public static final int region_text = 2131362559;
  
    public static final int right_button = 2131362563;
  
    public static final int root = 2131362566;
  
    public static final int root_articlereader_content_row = 2131362567;
  
    public static final int rssfeed_viewpager = 2131362570;
  
    public static final int searchTextView = 2131362583;
  
    public static final int search_button_change = 2131362587;
  
    public static final int search_cardview = 2131362588;
  
    public static final int search_date = 2131362590;
  
    public static final int search_header = 2131362593;
  
    public static final int search_layout = 2131362594;
  
    public static final int search_layout_date = 2131362595;
  
    public static final int search_lead = 2131362596;
  
    public static final int search_mutationname = 2131362598;
  
    public static final int search_radiogroup = 2131362600;
  
    public static final int search_radiogroup_all = 2131362601;
  
    public static final int search_radiogroup_date = 2131362602;
  
    public static final int search_range = 2131362603;
  
    public static final int search_root = 2131362604;
  
    public static final int search_statusicon = 2131362606;
  
    public static final int search_time = 2131362607;
  
    public static final int search_title = 2131362608;
  
    public static final int search_top_bar = 2131362609;
  
    public static final int search_view = 2131362610;
  
    public static final int see_all = 2131362612;
  
    public static final int settings_apa_logo = 2131362623;
  
    public static final int slideshow_image = 2131362636;
  
    public static final int slideshow_pageindicatorlayout = 2131362637;
  
    public static final int slideshow_pagenumber = 2131362638;
  
    public static final int slideshow_textlayout = 2131362639;
  
    public static final int slideshow_textview = 2131362640;
  
    public static final int slideshow_view_pager = 2131362641;
  
    public static final int subIssues = 2131362668;
  
    public static final int subissue_addonscount = 2131362669;
  
    public static final int subissue_articlecount = 2131362670;
  
    public static final int subissue_blockcount = 2131362671;
  
    public static final int subissue_issueId = 2131362672;
  
    public static final int subissue_issueName = 2131362673;
  
    public static final int subissue_issuedate = 2131362674;
  
    public static final int subissue_mutationshortcut = 2131362675;
  
    public static final int subissue_pagecount = 2131362676;
  
    public static final int subissue_ressortcount = 2131362677;
  
    public static final int subissue_sectioncount = 2131362678;
  
    public static final int submutations_dialogcontent = 2131362681;
  
    public static final int submutations_dismissableview = 2131362682;
  
    public static final int submutations_downloadall = 2131362683;
  
    public static final int submutations_recyclerview = 2131362684;
  
    public static final int submutations_root = 2131362685;
  
    public static final int submutations_title = 2131362686;
  
    public static final int subsissue_header = 2131362687;
  
    public static final int suggestion_delete = 2131362688;
  
    public static final int suggestion_list = 2131362689;
  
    public static final int suggestion_mainlayout = 2131362690;
  
    public static final int suggestion_text = 2131362691;
  
    /**
     * swiperefresh and swipetorefresh are separate ids with different values. A layout that declares
     * one cannot be searched with the other, and findViewById returns null if the wrong one is used.
     */
    public static final int swiperefresh = 2131362692;
  
    public static final int swipetorefresh = 2131362693;
  
    public static final int switch_privacy_crashlytics = 2131362695;
  
    public static final int switch_privacy_cxense = 2131362696;
  
    public static final int switch_privacy_firebase = 2131362697;
  
    public static final int switch_privacy_mapp = 2131362698;
  
    public static final int switch_privacy_mps_analytics = 2131362699;
  
    public static final int switch_privacy_oewa = 2131362700;
  
    public static final int tabLayout_livecontent = 2131362701;
  
    public static final int tabLayout_newsTicker = 2131362702;
  
    public static final int tabLayout_personal = 2131362703;
  
    public static final int textView = 2131362729;
  
    public static final int textView2 = 2131362730;
  
    public static final int textView_category = 2131362731;
  
    public static final int textView_info = 2131362732;
  
    public static final int text_clientversion = 2131362733;
  
    public static final int text_content = 2131362734;
  
    public static final int text_deviceType = 2131362735;
  
    public static final int text_deviceid = 2131362736;
  
    public static final int text_filesize = 2131362737;
  
    public static final int text_gitrevision = 2131362738;
  
    public static final int text_help = 2131362739;
  
    public static final int text_region = 2131362743;
  
    public static final int text_version = 2131362744;
  
    public static final int textview_date = 2131362751;
  
    public static final int textview_issuename = 2131362752;
  
    public static final int textview_search_counter = 2131362753;
  
    public static final int textview_search_currentfilter = 2131362754;
  
    public static final int thumbnailLabel = 2131362756;
  
    public static final int thumbnailUrl = 2131362757;
  
    public static final int toolbar = 2131362764;
  
    /**
     * toolbarContainer and toolbar_container are two distinct ids. Look-ups must use the exact name
     * the layout declares.
     */
    public static final int toolbarContainer = 2131362765;
  
    public static final int toolbar_container = 2131362766;
  
    public static final int transparent_view = 2131362777;
  
    public static final int tv_abocode_code = 2131362779;
  
    public static final int tv_abocode_name = 2131362780;
  
    public static final int tv_abocode_valid = 2131362781;
  
    public static final int tv_articlereader_content_rowtext = 2131362782;
  
    public static final int tv_articlereader_content_rowtitle = 2131362783;
  
    public static final int tv_articlereader_content_sectiontitle = 2131362784;
  
    public static final int tv_measurement = 2131362785;
  
    public static final int tv_noconnection_header = 2131362786;
  
    public static final int tv_noconnection_text = 2131362787;
  
    public static final int tv_nocontent_header = 2131362788;
  
    public static final int tv_nocontent_subheader = 2131362789;
  
    public static final int tv_nocontent_text = 2131362790;
  
    public static final int tv_noissueswidget_header = 2131362791;
  
    public static final int tv_offlineinfo_header = 2131362792;
  
    public static final int tv_offlineinfo_subheader = 2131362793;
  
    public static final int tv_offlineinfo_text = 2131362794;
  
    public static final int tv_onboarding_info = 2131362795;
  
    public static final int tv_onboarding_info_text = 2131362796;
  
    public static final int tv_onboarding_settings = 2131362797;
  
    public static final int tv_onboarding_settings_text = 2131362798;
  
    public static final int tv_onboardingversion_header = 2131362799;
  
    public static final int tv_onboardingversion_text = 2131362800;
  
    public static final int tv_privacy_crashlytics = 2131362801;
  
    public static final int tv_privacy_cxense = 2131362802;
  
    public static final int tv_privacy_firebase = 2131362803;
  
    public static final int tv_privacy_mapp = 2131362804;
  
    public static final int tv_privacy_mps_analytics = 2131362805;
  
    public static final int tv_privacy_oewa = 2131362806;
  
    public static final int tv_tooltip_header = 2131362807;
  
    public static final int tv_tooltip_subheader = 2131362808;
  
    public static final int tv_tooltip_text = 2131362809;
  
    public static final int userguidance_header = 2131362850;
  
    public static final int userguidance_icon = 2131362851;
  
    public static final int userguidance_text = 2131362852;
  
    public static final int userguidance_title = 2131362853;
  
    public static final int userguidance_viewpager = 2131362854;
  
    public static final int userguidance_viewpager_indicator = 2131362855;
  
    public static final int v4shelf_dialog_archive_enddate = 2131362856;
  
    public static final int v4shelf_dialog_archive_picker = 2131362857;
  
    public static final int v_articlereader_content_divider = 2131362858;
  
    public static final int v_articlereader_selection = 2131362859;
  
    public static final int vertical_one = 2131362860;
  
    public static final int video_btn_close = 2131362861;
  
    public static final int video_videoview = 2131362862;
  
    public static final int viewPager = 2131362863;
  
    public static final int view_divider_issue = 2131362880;
  
    /**
     * webView and webview differ only by letter case, yet they are two separate ids with values one
     * apart. Swapping them looks up a view that the inflated layout may not contain.
     */
    public static final int webView = 2131362916;
  
    public static final int webview = 2131362917;
  
    public static final int widget_action_1 = 2131362919;
  
    public static final int widget_action_2 = 2131362920;
  
    public static final int widget_action_3 = 2131362921;
  
    public static final int widget_action_4 = 2131362922;
  
    public static final int widget_action_5 = 2131362923;
  
    public static final int widget_action_6 = 2131362924;
  
    public static final int widget_action_7 = 2131362925;
  
    public static final int widget_action_image = 2131362926;
  
    public static final int widget_action_issue = 2131362927;
  
    public static final int widget_action_openissue = 2131362928;
  
    public static final int widget_action_search = 2131362929;
  
    public static final int widget_action_text = 2131362930;
  
    public static final int widget_action_title = 2131362931;
  
    public static final int widget_latestissues = 2131362932;
  
    public static final int widget_latestissues_ads = 2131362933;
  
    public static final int widget_latestissues_oneissue = 2131362934;
  
    public static final int widget_latestissues_tv_seeall = 2131362935;
  
    public static final int widget_latestissues_tv_title = 2131362936;
  
    public static final int widget_latestissues_viewPagerCountDots = 2131362937;
  
    public static final int widget_podcast = 2131362938;
  
    public static final int widget_podcast_image = 2131362939;
  
    public static final int widget_podcast_logo = 2131362940;
  
    public static final int widget_podcast_noimage = 2131362941;
  
    public static final int widget_podcast_text = 2131362942;
  
    public static final int widget_podcast_title = 2131362943;
  
    public static final int widget_podcast_viewPagerCountDots = 2131362944;
  
    public static final int widget_raetsel = 2131362945;
  
    public static final int widget_rss = 2131362946;
  
    public static final int widget_rssfeed = 2131362947;
  
    public static final int widget_rssfeed_image = 2131362948;
  
    public static final int widget_rssfeed_logo = 2131362949;
  
    public static final int widget_rssfeed_noimage = 2131362950;
  
    public static final int widget_rssfeed_text = 2131362951;
  
    public static final int widget_rssfeed_title = 2131362952;
  
    public static final int widget_rssfeed_viewPagerCountDots = 2131362953;
  
    public static final int widget_sudoku_image = 2131362954;
  
    public static final int widget_sudoku_text = 2131362955;
  
    public static final int widget_sudoku_title = 2131362956;
  
    public static final int widget_webview_1 = 2131362957;
  
    public static final int widget_webview_social = 2131362958;
  
    public static final int widget_webview_wetter = 2131362959;
  
    /**
     * Blocks instantiation, since every member is static.
     */
    private id() {}
  }

  /**
   * Attribute tables for custom views. Each int[] holds attribute resource ids, and each companion
   * constant is a position in that array, used to read the matching TypedArray entry.
   */
  public static final class styleable {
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
       * These 37 entries match the indices 0 to 36 below one-to-one, so adding or moving an id means
       * renumbering them.
       */
      public static final int[] WidgetView = new int[]{2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614};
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
      public static final int WidgetView_autoscrollEverySeconds = 24;
      public static final int WidgetView_behaviour = 25;
      public static final int WidgetView_feed_key = 26;
      public static final int WidgetView_fullSizeImage = 27;
      public static final int WidgetView_issue_date_color = 28;
      public static final int WidgetView_issue_status_icon_color = 29;
      public static final int WidgetView_key = 30;
      public static final int WidgetView_logo_src_url = 31;
      public static final int WidgetView_needslocation = 32;
      public static final int WidgetView_noparameter = 33;
      public static final int WidgetView_paid_content_type = 34;
      public static final int WidgetView_src_url = 35;
      public static final int WidgetView_widgetType = 36;

      /**
       * The class holds only static tables, and the private constructor keeps it from being
       * instantiated.
       */
      private styleable() {
      }
  }

  public static final class layout {
    public static final int fragment_newsticker_item = at.apa.pdfwlclient.vrm_rheinmainpresse.R.layout.fragment_newsticker_item;
  }

  public static final class bool {
    public static final int isTablet = at.apa.pdfwlclient.vrm_rheinmainpresse.R.bool.isTablet;
  }

  public static final class dimen {
    public static final int newsticker_list_hero_padding = at.apa.pdfwlclient.vrm_rheinmainpresse.R.dimen.newsticker_list_hero_padding;
  }

  public static final class drawable {
    public static final int background_newsticker_hero = at.apa.pdfwlclient.vrm_rheinmainpresse.R.drawable.background_newsticker_hero;
  }

  private R() {}
}
