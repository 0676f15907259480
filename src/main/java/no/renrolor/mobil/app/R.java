package no.renrolor.mobil.app;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int apps = 0x7f031500;

    public static final int appsurls = 0x7f031501;

    public static final int months = 0x7f030001;

    public static final int months_short = 0x7f030002;

    public static final int more_items = 0x7f031502;

  }

  public static final class attr {
    private attr() {}

    public static final int invert = 0x7f040284;

    public static final int isVideoTop = 0x7f04028a;

    public static final int libNames = 0x7f040309;

    public static final int libUrls = 0x7f04030a;
  }

  public static final class bool {
    private bool() {}

    public static final int debugging = 0x7f050003;

    public static final int isLightMode = 0x7f050004;

    public static final int isTablet = 0x7f050005;

    public static final int withLeakCanary = 0x7f050007;
  }

  public static final class color {
    private color() {}

    public static final int aaa_blue = 0x7f060000;

    public static final int arrow = 0x7f06001f;

    public static final int background = 0x7f060020;

    public static final int black = 0x7f060025;

    public static final int bodyBackground = 0x7f060026;

    public static final int border = 0x7f060027;

    public static final int button_pressed = 0x7f060034;

    public static final int cream_background = 0x7f061500;

    public static final int divider_color = 0x7f060070;

    public static final int geometries = 0x7f06007c;

    public static final int gray_1 = 0x7f06007d;

    public static final int gray_1_5 = 0x7f06007e;

    public static final int gray_2 = 0x7f06007f;

    public static final int gray_3 = 0x7f060080;

    public static final int gray_4 = 0x7f060081;

    public static final int gray_5 = 0x7f060082;

    public static final int highlighted = 0x7f060083;

    public static final int ic_launcher_background = 0x7f060086;

    public static final int introArrows = 0x7f060087;

    public static final int introNrkLogo = 0x7f060088;

    public static final int link_blue = 0x7f060089;

    public static final int notification_center = 0x7f06031c;

    public static final int nrk_black = 0x7f06031f;

    public static final int nrk_blue = 0x7f060320;

    public static final int nrk_blue_tint = 0x7f060321;

    public static final int nrk_core_blue_100 = 0x7f060322;

    public static final int nrk_core_blue_200 = 0x7f060323;

    public static final int nrk_core_blue_300 = 0x7f060324;

    public static final int nrk_core_blue_400 = 0x7f060325;

    public static final int nrk_core_blue_50 = 0x7f060326;

    public static final int nrk_core_blue_500 = 0x7f060327;

    public static final int nrk_core_blue_600 = 0x7f060328;

    public static final int nrk_core_blue_750 = 0x7f060329;

    public static final int nrk_core_blue_800 = 0x7f06032a;

    public static final int nrk_core_blue_900 = 0x7f06032b;

    public static final int nrk_core_blue_950 = 0x7f06032c;

    public static final int nrk_dark_blue = 0x7f06032d;

    public static final int nrk_darkmode = 0x7f06032e;

    public static final int nrk_gray = 0x7f06032f;

    public static final int nrk_gray_500 = 0x7f060330;

    public static final int nrk_gray_600 = 0x7f060331;

    public static final int nrk_gray_700 = 0x7f060332;

    public static final int nrk_orange = 0x7f060333;

    public static final int nrk_pink = 0x7f060334;

    public static final int nrk_purple = 0x7f060335;

    public static final int nrk_red = 0x7f060336;

    public static final int nrk_red_500 = 0x7f060337;

    public static final int nrk_red_700 = 0x7f060338;

    public static final int nrk_red_950 = 0x7f060339;

    public static final int nrk_red_tint = 0x7f06033a;

    public static final int nrk_ytring = 0x7f06033b;

    public static final int red = 0x7f060345;

    public static final int searchIcon = 0x7f060348;

    public static final int searchIconEmptyView = 0x7f060349;

    public static final int searchPage = 0x7f06034a;

    public static final int selected = 0x7f06034f;

    public static final int shadow_color = 0x7f060350;

    public static final int text = 0x7f060357;

    public static final int transparent_30_white = 0x7f06035a;

    public static final int transparent_40_black = 0x7f06035b;

    public static final int transparent_50_black = 0x7f06035c;

    public static final int transparent_70_black = 0x7f06035d;

    public static final int transparent_70_white = 0x7f06035e;

    public static final int unselectedSearchIcon = 0x7f06035f;

    public static final int video_overlay = 0x7f060362;

    public static final int white = 0x7f060363;

  }

  public static final class dimen {
    private dimen() {}

    public static final int actionBarHeight = 0x7f070051;

    public static final int bottom_navigation_height = 0x7f070053;

    public static final int button_elevation = 0x7f070056;

    public static final int edit_my_content_item_background_height = 0x7f070095;

    public static final int edit_my_content_item_height = 0x7f070096;

    public static final int edit_my_content_items_margin = 0x7f070097;

    public static final int font_size_l = 0x7f0700be;

    public static final int font_size_m = 0x7f0700bf;

    public static final int font_size_ms = 0x7f0700c0;

    public static final int font_size_s = 0x7f0700c1;

    public static final int font_size_xl = 0x7f0700c2;

    public static final int font_size_xs = 0x7f0700c3;

    public static final int font_size_xxl = 0x7f0700c4;

    public static final int font_size_xxs = 0x7f0700c5;

    public static final int line_spacing_body = 0x7f0700d0;

    public static final int line_spacing_plug_title = 0x7f0700d1;

    public static final int margin_body = 0x7f070256;

    public static final int margin_l = 0x7f070257;

    public static final int margin_m = 0x7f070258;

    public static final int margin_notification = 0x7f070259;

    public static final int margin_s = 0x7f07025a;

    public static final int margin_xl = 0x7f07025b;

    public static final int margin_xs = 0x7f07025c;

    public static final int margin_xxl = 0x7f07025d;

    public static final int margin_xxs = 0x7f07025e;

    public static final int margin_xxxl = 0x7f07025f;

    public static final int margin_xxxs = 0x7f070260;

    public static final int margin_zero = 0x7f070261;

    public static final int negative_margin_m = 0x7f07034d;

    public static final int padding_l = 0x7f07035d;

    public static final int padding_left_right_layer_settings = 0x7f07035e;

    public static final int padding_m = 0x7f07035f;

    public static final int padding_ms = 0x7f070360;

    public static final int padding_no = 0x7f070361;

    public static final int padding_s = 0x7f070362;

    public static final int padding_xl = 0x7f070363;

    public static final int padding_xs = 0x7f070364;

    public static final int padding_xxl = 0x7f070365;

    public static final int padding_xxs = 0x7f070366;

    public static final int progress_loading_size = 0x7f07036e;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background_circular_button_white = 0x7f08007a;

    public static final int background_edit_my_content_item = 0x7f081700;

    public static final int background_for_circular_selector = 0x7f08007b;

    public static final int background_ski_vm = 0x7f08007c;

    public static final int background_ski_vm_tablet = 0x7f08007d;

    public static final int bell_new_notifications = 0x7f08007e;

    public static final int dyreparken_ntbscanpix_kapybara = 0x7f0800a5;

    public static final int edit_my_content_save_button = 0x7f081701;

    public static final int ic_about = 0x7f081702;

    public static final int ic_arrow_downward = 0x7f0800fb;

    public static final int ic_arrow_upward = 0x7f0800fc;

    public static final int ic_avbryt = 0x7f081500;

    public static final int ic_comment = 0x7f080106;

    public static final int ic_darkmode = 0x7f080107;

    public static final int ic_external = 0x7f081703;

    public static final int ic_fullscreen = 0x7f080108;

    public static final int ic_fullscreen_exit = 0x7f080109;

    public static final int ic_launcher_foreground = 0x7f08010b;

    public static final int ic_newscenter_divider = 0x7f080113;

    public static final int ic_newscenter_logo = 0x7f080114;

    public static final int ic_nrk_media_picture_in_picture = 0x7f080115;

    public static final int ic_nrk_notification = 0x7f080116;

    public static final int ic_nrk_radio_logo = 0x7f080117;

    public static final int ic_nrk_tv_logo = 0x7f080118;

    public static final int ic_reorder = 0x7f08011c;

    public static final int ic_share = 0x7f08011e;

    public static final int icon_paste = 0x7f081704;

    public static final int image_chevron_right = 0x7f08011f;

    public static final int image_fullscreen = 0x7f080120;

    public static final int image_intro_breaking_news_illustration = 0x7f080121;

    public static final int intro_breaking_news = 0x7f081900;

    public static final int intro_logg_inn = 0x7f080123;

    public static final int intro_login = 0x7f081901;

    public static final int intro_morgenoppsummering = 0x7f080124;

    public static final int intro_morning_news = 0x7f081902;

    public static final int intro_nyhetsvarsel = 0x7f080125;

    public static final int launchimage = 0x7f081501;

    public static final int notification = 0x7f081502;

    public static final int notification_warning = 0x7f0801ba;

    public static final int nrk_arrow_left = 0x7f0801bc;

    public static final int nrk_arrow_left_showcase = 0x7f0801bd;

    public static final int nrk_arrow_right_district_settings = 0x7f0801be;

    public static final int nrk_arrow_right_showcase = 0x7f0801bf;

    public static final int nrk_bell = 0x7f0801c0;

    public static final int nrk_bell__active = 0x7f0801c1;

    public static final int nrk_bell__active_district_settings = 0x7f0801c2;

    public static final int nrk_bell__active_explore = 0x7f0801c3;

    public static final int nrk_bell__active_explore_lighter_blue = 0x7f0801c4;

    public static final int nrk_bell_district_settings = 0x7f0801c5;

    public static final int nrk_bell_slight_angle = 0x7f0801c6;

    public static final int nrk_bookmark = 0x7f0801c7;

    public static final int nrk_bookmark__active = 0x7f0801c8;

    public static final int nrk_button_background = 0x7f0801c9;

    public static final int nrk_category = 0x7f0801ca;

    public static final int nrk_chevron_down = 0x7f0801cb;

    public static final int nrk_chevron_right = 0x7f0801cc;

    public static final int nrk_chevron_right_explore = 0x7f0801cd;

    public static final int nrk_chevron_up = 0x7f0801ce;

    public static final int nrk_close = 0x7f0801cf;

    public static final int nrk_close_filled = 0x7f0801d0;

    public static final int nrk_close_search = 0x7f0801d1;

    public static final int nrk_comment = 0x7f0801d2;

    public static final int nrk_delete = 0x7f0801d3;

    public static final int nrk_edit = 0x7f0801d4;

    public static final int nrk_general_expand_large = 0x7f081800;

    public static final int nrk_geopiont = 0x7f0801d5;

    public static final int nrk_geopiont_same_color = 0x7f0801d6;

    public static final int nrk_home = 0x7f0801d7;

    public static final int nrk_home__active = 0x7f0801d8;

    public static final int nrk_icon_logo = 0x7f0801d9;

    public static final int nrk_info = 0x7f0801da;

    public static final int nrk_intro_arrow_left = 0x7f0801db;

    public static final int nrk_intro_arrow_right = 0x7f0801dc;

    public static final int nrk_link = 0x7f0801dd;

    public static final int nrk_logo_nrk = 0x7f0801de;

    public static final int nrk_logo_nrk_intro = 0x7f0801df;

    public static final int nrk_logo_toolbar = 0x7f0801e0;

    public static final int nrk_media_direkte = 0x7f0801e1;

    public static final int nrk_media_direkte__active = 0x7f0801e2;

    public static final int nrk_media_ffw_15sec = 0x7f0801e3;

    public static final int nrk_media_pause = 0x7f0801e4;

    public static final int nrk_media_play = 0x7f0801e5;

    public static final int nrk_media_rwd_15sec = 0x7f0801e6;

    public static final int nrk_more = 0x7f0801e7;

    public static final int nrk_open_in_new = 0x7f0801e8;

    public static final int nrk_poll = 0x7f0801e9;

    public static final int nrk_search = 0x7f0801ea;

    public static final int nrk_search_icon = 0x7f0801eb;

    public static final int nrk_search_notification = 0x7f0801ec;

    public static final int nrk_setting_dots = 0x7f0801ed;

    public static final int nrk_share = 0x7f0801ee;

    public static final int nrk_some_email = 0x7f0801ef;

    public static final int nrk_some_share = 0x7f0801f0;

    public static final int nrk_star = 0x7f0801f1;

    public static final int nrk_star__active = 0x7f0801f2;

    public static final int nrk_user_loggedin = 0x7f0801f3;

    public static final int nrk_user_loggedin__active = 0x7f0801f4;

    public static final int nrk_user_notloggedin = 0x7f0801f5;

    public static final int nrk_user_notloggedin__active = 0x7f0801f6;

    public static final int nrk_user_notloggedin_type2 = 0x7f0801f7;

    public static final int placeholder_district_small = 0x7f081600;

    public static final int round_arrow_back_ios_new_24 = 0x7f081400;

    public static final int search_no_results_found = 0x7f0801fb;

    public static final int selector_cirlcular_no_button_background = 0x7f0801fc;

    public static final int shape_blue_circle = 0x7f0801fd;

  }

  public static final class font {
    private font() {}

    public static final int lft_etica_bold = 0x7f090000;

    public static final int lft_etica_extra_bold = 0x7f090001;

    public static final int lft_etica_light = 0x7f090002;

    public static final int lft_etica_normal = 0x7f090003;

    public static final int lft_etica_semi_bold = 0x7f090004;

    public static final int nrk_etica_slab_semi_condensed = 0x7f090005;

    public static final int nrk_sans = 0x7f090006;

    public static final int nrk_sans_bold = 0x7f090007;

    public static final int nrk_sans_bold_italic = 0x7f090008;

    public static final int nrk_sans_extrabold = 0x7f090009;

    public static final int nrk_sans_extrabold_italic = 0x7f09000a;

    public static final int nrk_sans_italic = 0x7f09000b;

    public static final int nrk_sans_italic_variable = 0x7f09000c;

    public static final int nrk_sans_regular = 0x7f09000d;

    public static final int nrk_sans_regular_italic = 0x7f09000e;

    public static final int nrk_sans_variable = 0x7f09000f;
  }

  public static final class id {
    private id() {}

    public static final int aboutAppFragment = 0x7f0a000e;

    public static final int action_districtFragment_to_categoryFragment = 0x7f0a003f;

    public static final int appRootView = 0x7f0a0059;

    public static final int applistitemlabel = 0x7f0a1506;

    public static final int articleFragment = 0x7f0a005b;

    public static final int bottomNavBar = 0x7f0a006b;

    public static final int btnAutomaticDK = 0x7f0a1502;

    public static final int btnShowNow = 0x7f0a1509;

    public static final int btnTryAgain = 0x7f0a0075;

    public static final int btnWhereAmI = 0x7f0a1505;

    public static final int buttonSendTips = 0x7f0a1516;

    public static final int buttonTipsAnonymize = 0x7f0a1514;

    public static final int buttonTipsInfo = 0x7f0a1515;

    public static final int buttonTipsPhoto = 0x7f0a1513;

    public static final int categoryFragment = 0x7f0a007d;

    public static final int chooseDKProgressBar = 0x7f0a1504;

    public static final int choosedistrictHideGroup = 0x7f0a1501;

    public static final int compose_view = 0x7f0a0092;

    public static final int districtFragment = 0x7f0a00ba;

    public static final int editMyContentFragment = 0x7f0a1707;

    public static final int editMyContentItem = 0x7f0a1700;

    public static final int editTextName = 0x7f0a150d;

    public static final int editTextNumber = 0x7f0a150e;

    public static final int editTextTips = 0x7f0a1517;

    public static final int exploreFragment = 0x7f0a0109;

    public static final int featureTabFragment = 0x7f0a010b;

    public static final int fragmentFeatureTabContainer = 0x7f0a011c;

    public static final int frontpageFragment = 0x7f0a011e;

    public static final int headerTitle = 0x7f0a1500;

    public static final int iconlistitemlabel = 0x7f0a1507;

    public static final int imageButtonAccessibilityDown = 0x7f0a1704;

    public static final int imageButtonAccessibilityUp = 0x7f0a1703;

    public static final int imageButtonMove = 0x7f0a1702;

    public static final int introView = 0x7f0a0141;

    public static final int layoutContent = 0x7f0a014d;

    public static final int layoutError = 0x7f0a014e;

    public static final int loadingLayout = 0x7f0a0158;

    public static final int modalWebView = 0x7f0a1519;

    public static final int modalWebViewProgressBar = 0x7f0a1518;

    public static final int morningpackToggleButton = 0x7f0a1508;

    public static final int myContentFragment = 0x7f0a1706;

    public static final int navHostFragment = 0x7f0a019c;

    public static final int navHostFragmentArticle = 0x7f0a019d;

    public static final int nav_graph = 0x7f0a019f;

    public static final int nav_graph_article = 0x7f0a01a0;

    public static final int newsAlertToggleButton = 0x7f0a150a;

    public static final int newsCenterFragment = 0x7f0a01ac;

    public static final int notificationBody = 0x7f0a01b2;

    public static final int notificationCenterFragment = 0x7f0a01b3;

    public static final int notificationImage = 0x7f0a01b4;

    public static final int notificationTitle = 0x7f0a01b5;

    public static final int nrkWebView = 0x7f0a01b9;

    public static final int playImage = 0x7f0a01dd;

    public static final int player_container = 0x7f0a01de;

    public static final int progressLoader = 0x7f0a01e6;

    public static final int progressbar = 0x7f0a151a;

    public static final int pullToRefresh = 0x7f0a01e9;

    public static final int readLaterFragment = 0x7f0a01ec;

    public static final int showZoomLevel = 0x7f0a150c;

    public static final int spinnerChooseDK = 0x7f0a1503;

    public static final int statisticsFragment = 0x7f0a0237;

    public static final int subscriptionDetailsFragment = 0x7f0a170a;

    public static final int subscriptionsFragment = 0x7f0a1709;

    public static final int textViewGoToBrowser = 0x7f0a0255;

    public static final int textViewGoToPlay = 0x7f0a0256;

    public static final int textViewLayerName = 0x7f0a1701;

    public static final int textViewLoadingInfo = 0x7f0a0257;

    public static final int tipsSettingsSave = 0x7f0a1510;

    public static final int tips_disclaimer = 0x7f0a150f;

    public static final int tips_images = 0x7f0a1512;

    public static final int tips_layout = 0x7f0a1511;

    public static final int toAboutApp = 0x7f0a0266;

    public static final int toCategory = 0x7f0a0267;

    public static final int toDistrict = 0x7f0a0268;

    public static final int toEditMyContent = 0x7f0a1705;

    public static final int toMySubscriptions = 0x7f0a0269;

    public static final int toNewsCenter = 0x7f0a026a;

    public static final int toNotificationCenterFragment = 0x7f0a026b;

    public static final int toReadLater = 0x7f0a026c;

    public static final int toStatistics = 0x7f0a026d;

    public static final int toSubscriptionDetails = 0x7f0a1708;

    public static final int topBar = 0x7f0a0271;

    public static final int tvSubscribeCategory = 0x7f0a027f;

    public static final int userSettingsFragment = 0x7f0a0285;

    public static final int webview = 0x7f0a0291;

    public static final int zoomLevel = 0x7f0a150b;

  }

  public static final class integer {
    private integer() {}

    public static final int animation_fade_default = 0x7f0b1500;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_article = 0x7f0d001c;

    public static final int activity_main = 0x7f0d001e;

    public static final int activity_video_notification = 0x7f0d001f;

    public static final int applistitem = 0x7f0d1500;

    public static final int choosedistrictlayout = 0x7f0d1501;

    public static final int edit_my_content_item = 0x7f0d1700;

    public static final int fragment_article = 0x7f0d003e;

    public static final int fragment_feature_tab = 0x7f0d003f;

    public static final int fragment_frontpage = 0x7f0d0040;

    public static final int fragment_open_url_bottom_sheet = 0x7f0d0041;

    public static final int header = 0x7f0d1502;

    public static final int iconlistitem = 0x7f0d1503;

    public static final int layout_error = 0x7f0d0046;

    public static final int layout_loading = 0x7f0d0047;

    public static final int merlistlayout = 0x7f0d1504;

    public static final int modalwebviewlayout = 0x7f0d1505;

    public static final int morningpacklayout = 0x7f0d1506;

    public static final int newsalertlayout = 0x7f0d1507;

    public static final int notification_big_image = 0x7f0d0085;

    public static final int simplespinnerdropdown = 0x7f0d1508;

    public static final int simplespinneritem = 0x7f0d1509;

    public static final int textsizelayout = 0x7f0d150a;

    public static final int tipslayout = 0x7f0d150b;

    public static final int tipssettingslayout = 0x7f0d150c;

  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0002;

    public static final int ic_launcher_foreground = 0x7f0f0003;

    public static final int ic_launcher_round = 0x7f0f0004;
  }

  public static final class navigation {
    private navigation() {}

    public static final int nav_graph = 0x7f100000;

    public static final int nav_graph_article = 0x7f100001;
  }

  public static final class raw {
    private raw() {}

    public static final int newspush = 0x7f1201e9;
  }

  public static final class string {
    private string() {}

    public static final int about_app = 0x7f13001b;

    public static final int about_nrk_app = 0x7f131700;

    public static final int access_app_using_a_test_url = 0x7f131701;

    public static final int accessibility_add_to_my_content = 0x7f131702;

    public static final int accessibility_added_to_my_content = 0x7f131703;

    public static final int accessibility_arrow_back_button = 0x7f13001c;

    public static final int accessibility_arrow_forward_button = 0x7f13001d;

    public static final int accessibility_clear_search_action = 0x7f13001e;

    public static final int accessibility_explore_district_settings = 0x7f13001f;

    public static final int accessibility_explore_district_settings_close = 0x7f130020;

    public static final int accessibility_explore_navigate_to_notification_center = 0x7f130021;

    public static final int accessibility_move_down = 0x7f131705;

    public static final int accessibility_move_up = 0x7f131706;

    public static final int accessibility_my_content_sideways = 0x7f131704;

    public static final int accessibility_remove_from_my_content = 0x7f131707;

    public static final int accessibility_removed_from_my_content = 0x7f131708;

    public static final int accessibility_results_empty_text = 0x7f130022;

    public static final int accountable = 0x7f130023;

    public static final int add_read_later = 0x7f130024;

    public static final int ago = 0x7f130025;

    public static final int always_available = 0x7f130027;

    public static final int anonym_tips_av = 0x7f13151b;

    public static final int anonym_tips_paa = 0x7f13151a;

    public static final int anonymt_tips_message = 0x7f131516;

    public static final int anonymt_tips_title = 0x7f131515;

    public static final int app = 0x7f13002b;

    public static final int app_name = 0x7f13002c;

    public static final int app_name_user_agent = 0x7f13002d;

    public static final int app_version = 0x7f13002e;

    public static final int are_you_sure = 0x7f130030;

    public static final int article = 0x7f130031;

    public static final int article_news_channel_id = 0x7f130032;

    public static final int article_news_channel_name = 0x7f130033;

    public static final int automatisk_distrikt = 0x7f131520;

    public static final int available_for = 0x7f130036;

    public static final int back = 0x7f130037;

    public static final int backend_url = 0x7f130038;

    public static final int bookmarks = 0x7f130039;

    public static final int breaking_news_channel = 0x7f130040;

    public static final int breaking_news_channel_id = 0x7f130041;

    public static final int breaking_news_channel_name = 0x7f130042;

    public static final int breaking_news_title = 0x7f130043;

    public static final int callbackScheme = 0x7f13004b;

    public static final int cancel = 0x7f13004c;

    public static final int categories = 0x7f13004d;

    public static final int category = 0x7f13004e;

    public static final int category_district = 0x7f13004f;

    public static final int category_games = 0x7f130050;

    public static final int category_news = 0x7f130051;

    public static final int category_other_content = 0x7f130052;

    public static final int category_sport = 0x7f130053;

    public static final int category_theme_pages = 0x7f130054;

    public static final int change_user_info = 0x7f130055;

    public static final int chose_my_district = 0x7f130059;

    public static final int close = 0x7f13005b;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f13005e;

    public static final int contact_nrk = 0x7f130071;

    public static final int content_description_empty_bookmarks = 0x7f130072;

    public static final int content_description_fullscreen_video_button = 0x7f131803;

    public static final int customize = 0x7f130076;

    public static final int darkmode = 0x7f130077;

    public static final int darkmode_setting_follow_system = 0x7f130078;

    public static final int darkmode_setting_off = 0x7f130079;

    public static final int darkmode_setting_on = 0x7f13007a;

    public static final int day = 0x7f13007b;

    public static final int days = 0x7f13007c;

    public static final int debug = 0x7f13007d;

    public static final int default_web_client_id = 0x7f130081;

    public static final int delete = 0x7f130082;

    public static final int district = 0x7f131709;

    public static final int district_box_text = 0x7f130084;

    public static final int edit = 0x7f13170a;

    public static final int edit_my_district = 0x7f130086;

    public static final int empty_notification_center = 0x7f130087;

    public static final int empty_notification_center_text = 0x7f130088;

    public static final int empty_notification_center_text_part2 = 0x7f130089;

    public static final int empty_notification_center_title = 0x7f13008a;

    public static final int error_are_you_connected = 0x7f13008c;

    public static final int error_loading_article = 0x7f13008e;

    public static final int error_popup_notifications_will_not_work = 0x7f1300a0;

    public static final int error_something_went_wrong = 0x7f1300a1;

    public static final int error_something_went_wrong_category = 0x7f1300a2;

    public static final int error_something_went_wrong_notifications = 0x7f1300a3;

    public static final int error_something_went_wrong_read_later = 0x7f1300a4;

    public static final int error_something_went_wrong_search = 0x7f1300a5;

    public static final int error_something_went_wrong_statistics = 0x7f1300a6;

    public static final int error_something_went_wrong_subscriptions = 0x7f1300a7;

    public static final int error_something_went_wrong_with_accountable = 0x7f1300a8;

    public static final int error_something_went_wrong_with_category = 0x7f1300a9;

    public static final int error_try_again = 0x7f1300aa;

    public static final int explore = 0x7f1300e0;

    public static final int explore_subscriptions = 0x7f1300e1;

    public static final int feedbackUrl = 0x7f1300e9;

    public static final int feedback_form_button_text = 0x7f1300ea;

    public static final int feedback_form_text = 0x7f1300eb;

    public static final int feedback_form_text2 = 0x7f1300ec;

    public static final int feedback_form_thanks_text = 0x7f1300ed;

    public static final int feedback_form_thanks_title = 0x7f1300ee;

    public static final int feedback_form_title = 0x7f1300ef;

    public static final int feilmelding_fant_ikke_bilde_eller_video = 0x7f131514;

    public static final int firebase_database_url = 0x7f1300f0;

    public static final int firestore_db_reference = 0x7f1300f1;

    public static final int flavor = 0x7f1300f2;

    public static final int for_string = 0x7f1300f3;

    public static final int former_text = 0x7f1300f4;

    public static final int forward = 0x7f1300f5;

    public static final int frontpage = 0x7f1300f6;

    public static final int frontpage_url = 0x7f131800;

    public static final int fullscreen = 0x7f1300f7;

    public static final int fyll_inn_tips = 0x7f131518;

    public static final int game_section = 0x7f1300f8;

    public static final int gcm_defaultSenderId = 0x7f1300f9;

    public static final int get_notification = 0x7f1300fa;

    public static final int give_feedback = 0x7f1300fb;

    public static final int give_feedback_in_google_play = 0x7f1300fc;

    public static final int go = 0x7f13170b;

    public static final int go_to_my_district = 0x7f1300fd;

    public static final int go_to_settings = 0x7f1300fe;

    public static final int google_analytics_app_name = 0x7f131301;

    public static final int google_analytics_ua = 0x7f131300;

    public static final int google_api_key = 0x7f1300ff;

    public static final int google_app_id = 0x7f130100;

    public static final int google_crash_reporting_api_key = 0x7f130101;

    public static final int google_service_api_key = 0x7f130102;

    public static final int google_storage_bucket = 0x7f130103;

    public static final int hour = 0x7f130105;

    public static final int hours = 0x7f130106;

    public static final int hvor_er_jeg = 0x7f131521;

    public static final int ikke_posisjonert = 0x7f131519;

    public static final int innstillinger_lagret = 0x7f13150b;

    public static final int install_radio = 0x7f13010a;

    public static final int install_tv = 0x7f13010b;

    public static final int intro_screen_breaking_news_body = 0x7f131900;

    public static final int intro_screen_breaking_news_btn_text = 0x7f13010c;

    public static final int intro_screen_breaking_news_button = 0x7f131901;

    public static final int intro_screen_breaking_news_text = 0x7f13010d;

    public static final int intro_screen_breaking_news_title = 0x7f13010e;

    public static final int intro_screen_label_nrkno = 0x7f13010f;

    public static final int intro_screen_label_radio = 0x7f130110;

    public static final int intro_screen_label_super = 0x7f130111;

    public static final int intro_screen_label_tv = 0x7f130112;

    public static final int intro_screen_label_yr = 0x7f130113;

    public static final int intro_screen_login_body = 0x7f131902;

    public static final int intro_screen_login_btn_text = 0x7f130114;

    public static final int intro_screen_login_button = 0x7f131903;

    public static final int intro_screen_login_text = 0x7f130115;

    public static final int intro_screen_login_title = 0x7f130116;

    public static final int intro_screen_login_title_line1 = 0x7f131904;

    public static final int intro_screen_login_title_line2 = 0x7f130117;

    public static final int intro_screen_morning_news_body = 0x7f131905;

    public static final int intro_screen_morning_news_btn_text = 0x7f130118;

    public static final int intro_screen_morning_news_button = 0x7f131906;

    public static final int intro_screen_morning_news_text = 0x7f130119;

    public static final int intro_screen_morning_news_title = 0x7f13011a;

    public static final int intro_screen_signup_btn_text = 0x7f13011b;

    public static final int its_empty_here = 0x7f13011d;

    public static final int lagre = 0x7f131512;

    public static final int landscape = 0x7f130122;

    public static final int legg_ved_bilde = 0x7f131517;

    public static final int live = 0x7f130123;

    public static final int live_broadcast_ended = 0x7f130124;

    public static final int log_in = 0x7f130125;

    public static final int log_out = 0x7f130126;

    public static final int loginClientId = 0x7f130127;

    public static final int loginSecret = 0x7f130128;

    public static final int loginUrl = 0x7f130129;

    public static final int loss_av_kontroll = 0x7f131804;

    public static final int menu_alertdialog_cancel = 0x7f13170c;

    public static final int menu_item_statistics = 0x7f130157;

    public static final int minute = 0x7f130158;

    public static final int minutes = 0x7f130159;

    public static final int month = 0x7f13015a;

    public static final int months = 0x7f13015b;

    public static final int more_apps = 0x7f13015c;

    public static final int more_from_nrk = 0x7f13015d;

    public static final int morgenpakke_tekst = 0x7f131522;

    public static final int morning_packet_channel = 0x7f13015e;

    public static final int morning_summary = 0x7f13015f;

    public static final int morning_summary_channel_id = 0x7f130160;

    public static final int morning_summary_channel_name = 0x7f130161;

    public static final int my_content = 0x7f13170d;

    public static final int my_district = 0x7f1301a0;

    public static final int my_favorites = 0x7f131401;

    public static final int my_subscriptions = 0x7f1301a1;

    public static final int my_subscriptions_dialog_unsubscribe = 0x7f13170e;

    public static final int my_subscriptions_dialog_unsubscribe_description = 0x7f13170f;

    public static final int my_subscriptions_stories_title = 0x7f131710;

    public static final int my_subscriptions_subjects_title = 0x7f131711;

    public static final int navigate_back_to_my_content = 0x7f131712;

    public static final int news_tips = 0x7f1301a5;

    public static final int no = 0x7f1301a6;

    public static final int not_available = 0x7f1301a7;

    public static final int notification_center = 0x7f1301aa;

    public static final int notification_settings = 0x7f131713;

    public static final int notifications = 0x7f1301ab;

    public static final int notifications_activated = 0x7f1301ac;

    public static final int notifications_deactivated = 0x7f1301ad;

    public static final int notifications_turned_off_view_title = 0x7f1301ae;

    public static final int nrk = 0x7f1301af;

    public static final int nrk_copyright = 0x7f1301b0;

    public static final int nrk_no = 0x7f1301b1;

    public static final int nrk_radio = 0x7f1301b2;

    public static final int nrk_radio_url = 0x7f1301b3;

    public static final int nrk_tv = 0x7f1301b4;

    public static final int nrk_tv_url = 0x7f1301b5;

    public static final int number_of_search_hits = 0x7f1301b6;

    public static final int nyhetsvarsel_tekst = 0x7f131524;

    public static final int open_browser = 0x7f1301b8;

    public static final int open_notification_settings = 0x7f1301b9;

    public static final int open_with = 0x7f1301ba;

    public static final int parse_application_id = 0x7f131501;

    public static final int parse_server_url = 0x7f131502;

    public static final int pause = 0x7f1301c0;

    public static final int picture_in_picture = 0x7f1301c1;

    public static final int play = 0x7f1301c2;

    public static final int portrait = 0x7f1301c3;

    public static final int privacy_statement = 0x7f1301c5;

    public static final int profileUrl = 0x7f1301c6;

    public static final int program_not_available_anymore = 0x7f1301c7;

    public static final int program_not_available_yet = 0x7f1301c8;

    public static final int project_id = 0x7f1301c9;

    public static final int psapi_key = 0x7f1301ca;

    public static final int psapi_url = 0x7f1301cb;

    public static final int push_on = 0x7f1301cc;

    public static final int push_postfix = 0x7f1301cd;

    public static final int quiz_text = 0x7f1301ce;

    public static final int read_later = 0x7f1301d1;

    public static final int read_more = 0x7f1301d2;

    public static final int reminder_notifications_will_not_work = 0x7f1301d3;

    public static final int remove_read_later = 0x7f1301d4;

    public static final int removed_bookmark = 0x7f1301d5;

    public static final int retry = 0x7f131400;

    public static final int rewind = 0x7f1301d6;

    public static final int satiriks = 0x7f1301d7;

    public static final int save_my_content = 0x7f131714;

    public static final int search = 0x7f1301d8;

    public static final int search_default_tab_string = 0x7f1301d9;

    public static final int search_empty_view_first_line = 0x7f1301da;

    public static final int search_empty_view_second_line = 0x7f1301db;

    public static final int search_fronted_url = 0x7f1301dc;

    public static final int search_item_count = 0x7f1301dd;

    public static final int search_placeholder = 0x7f1301df;

    public static final int search_sorted_tab_string = 0x7f1301e0;

    public static final int see_more = 0x7f131715;

    public static final int send_tips = 0x7f131513;

    public static final int server_address_backend = 0x7f131500;

    public static final int settings = 0x7f1301e5;

    public static final int settings_device_notifications_interval_description = 0x7f131403;

    public static final int settings_title = 0x7f131716;

    public static final int share = 0x7f1301e6;

    public static final int share_app = 0x7f1301e7;

    public static final int share_app_text = 0x7f1301e8;

    public static final int share_article = 0x7f1301e9;

    public static final int share_via = 0x7f1301ea;

    public static final int show_all = 0x7f1301ec;

    public static final int show_more = 0x7f1301ed;

    public static final int show_more_button = 0x7f1301ee;

    public static final int show_more_button_nrkno = 0x7f1301ef;

    public static final int skip = 0x7f1301f2;

    public static final int snowplow_tracker_base_url = 0x7f1301f4;

    public static final int snowplow_tracker_extension = 0x7f1301f5;

    public static final int snowplow_tracker_main = 0x7f1301f6;

    public static final int sport_plug_btn_text = 0x7f1301f7;

    public static final int sport_plug_text = 0x7f1301f8;

    public static final int ssl_alert_security_warning_button_cancel = 0x7f1301f9;

    public static final int ssl_alert_security_warning_button_continue = 0x7f1301fa;

    public static final int ssl_alert_security_warning_message_date_invalid = 0x7f1301fb;

    public static final int ssl_alert_security_warning_message_end = 0x7f1301fc;

    public static final int ssl_alert_security_warning_message_expired = 0x7f1301fd;

    public static final int ssl_alert_security_warning_message_id_dismatch = 0x7f1301fe;

    public static final int ssl_alert_security_warning_message_not_yet_valid = 0x7f1301ff;

    public static final int ssl_alert_security_warning_message_start = 0x7f130200;

    public static final int ssl_alert_security_warning_message_untrusted = 0x7f130201;

    public static final int ssl_alert_security_warning_title = 0x7f130202;

    public static final int start_video = 0x7f131402;

    public static final int statistic = 0x7f130206;

    public static final int statistics_article_count = 0x7f130207;

    public static final int statistics_categories_visited = 0x7f130208;

    public static final int statistics_last7days = 0x7f130209;

    public static final int statistics_read = 0x7f13020a;

    public static final int statistics_title = 0x7f13020b;

    public static final int stories_you_follow = 0x7f13020d;

    public static final int subscribe_to_notifications = 0x7f13020e;

    public static final int subscribed_to_story = 0x7f13020f;

    public static final int system_default_settings_summary = 0x7f131717;

    public static final int takk_for_tips = 0x7f13151e;

    public static final int test_link = 0x7f130214;

    public static final int text_promoting_districts = 0x7f130215;

    public static final int text_promoting_districts_tablet = 0x7f130216;

    public static final int text_promoting_notification_center = 0x7f130217;

    public static final int text_promoting_search = 0x7f130218;

    public static final int text_welcome_to_utforsk = 0x7f130219;

    public static final int text_welcome_to_utforsk_tablet = 0x7f13021a;

    public static final int the_icon_in_an_article = 0x7f13021b;

    public static final int third_party_libs = 0x7f13021c;

    public static final int time_format = 0x7f13021d;

    public static final int tips_disclaimer = 0x7f13150d;

    public static final int tips_disclaimer_link_part = 0x7f13150e;

    public static final int tips_hint = 0x7f131511;

    public static final int tips_navn_hint = 0x7f13150f;

    public static final int tips_nummer_hint = 0x7f131510;

    public static final int tips_nummer_minste_antall_tegn = 0x7f13150c;

    public static final int tips_upload_url = 0x7f131503;

    public static final int tipser_er_anonym_navn = 0x7f13151c;

    public static final int tipser_er_anonym_nummer = 0x7f13151d;

    public static final int title_innstillinger = 0x7f131509;

    public static final int title_promoting_districts = 0x7f13021e;

    public static final int title_promoting_notification_center = 0x7f13021f;

    public static final int title_promoting_search = 0x7f130220;

    public static final int title_promoting_search_tablet = 0x7f130221;

    public static final int title_tips = 0x7f13150a;

    public static final int title_welcome_to_utforsk = 0x7f130222;

    public static final int to_add_articles_in_list = 0x7f130223;

    public static final int trending_now = 0x7f130226;

    public static final int tvers_text = 0x7f130227;

    public static final int undo = 0x7f130228;

    public static final int unknown_news_channel_id = 0x7f130229;

    public static final int unknown_news_channel_name = 0x7f13022a;

    public static final int unsubscribe_from_notifications = 0x7f13022b;

    public static final int unsubscribed_from_story = 0x7f13022c;

    public static final int user_setting = 0x7f13022d;

    public static final int various = 0x7f130230;

    public static final int velg_bilde_eller_video = 0x7f13151f;

    public static final int video_no_rights = 0x7f130231;

    public static final int vis_naa = 0x7f131523;

    public static final int vm_ski_btn_text = 0x7f130232;

    public static final int vm_ski_notification_text = 0x7f130233;

    public static final int vm_ski_notification_text_tablet = 0x7f130234;

    public static final int vm_ski_source = 0x7f130235;

    public static final int vm_ski_subscribed = 0x7f131801;

    public static final int vm_ski_title = 0x7f130236;

    public static final int vm_ski_title_tablet = 0x7f130237;

    public static final int vm_ski_unsubscribed = 0x7f131802;

    public static final int webViewUrl = 0x7f130238;

    public static final int week = 0x7f130239;

    public static final int weeks = 0x7f13023a;

    public static final int year = 0x7f13023b;

    public static final int yes = 0x7f13023c;

    public static final int yesterday = 0x7f13023d;

    public static final int you_are_not_subscribing_to_any_categories = 0x7f13023e;

    public static final int you_are_not_subscribing_to_any_stories = 0x7f13023f;

    public static final int your_district = 0x7f130240;

    public static final int ytring = 0x7f130241;

    public static final int zoom_level_l = 0x7f131507;

    public static final int zoom_level_m = 0x7f131506;

    public static final int zoom_level_s = 0x7f131505;

    public static final int zoom_level_xl = 0x7f131508;

    public static final int zoom_level_xs = 0x7f131504;

  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 0x7f14000b;

    public static final int BottomSheetButton = 0x7f140121;

    public static final int FullscreenImageTheme = 0x7f140148;

    public static final int FullscreenVideoTheme = 0x7f140149;

    public static final int MoveButton = 0x7f14015f;

    public static final int VideoNotificationTheme = 0x7f140336;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] NewsCenterHeaderLine = { 0x7f040284 };

    public static final int NewsCenterHeaderLine_invert = 0;

    public static final int[] ThirdPartyLibsView = { 0x7f040309, 0x7f04030a };

    public static final int ThirdPartyLibsView_libNames = 0;

    public static final int ThirdPartyLibsView_libUrls = 1;

    public static final int[] VideoArticleView = { 0x7f04028a };

    public static final int VideoArticleView_isVideoTop = 0;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f160002;

    public static final int remote_config_defaults = 0x7f160003;
  }
}
