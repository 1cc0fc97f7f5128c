package com.valtavo.windmill;

/**
 * Holds one int constant per view id name, used with lookups such as findViewById. Because every
 * field is static final with a constant value, javac copies the number into each class that reads
 * it. A class compiled against one copy of this file keeps the old numbers if the values here
 * change and that class is not recompiled.
 */
public final class R$id {
    /**
     * Values are dense and go up by exactly 1 per field, in the sorted order of the names. ALT is
     * 2131296256, which is 0x7F090000 in hex. CTRL is 2131296257, or 0x7F090001. The upper 16
     * bits, 0x7F09, are the same for every field here, and the low 16 bits are the position of the
     * name in the list. The leading 0x7F byte is the range Android uses for an app's own
     * resources.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int META = 2131296259;
    public static final int SHIFT = 2131296260;
    public static final int SYM = 2131296261;
    /**
     * Lowercase names start here, after the uppercase ones, because the ordering is by character
     * code: all capitals sort before all lowercase letters. For example, about_button (2131296262)
     * comes right after SYM (2131296261), even though "a" comes before "S" when case is ignored.
     */
    public static final int about_button = 2131296262;
    public static final int accelerate_mode_tv = 2131296263;
    /**
     * action0 (2131296264) sorts ahead of action_bar (2131296265) because the digit '0' has a
     * lower character code than '_'. Names that differ only after a shared prefix are ordered by
     * that next character's code, not by a readable word order.
     */
    public static final int action0 = 2131296264;
    public static final int action_bar = 2131296265;
    public static final int action_bar_activity_content = 2131296266;
    public static final int action_bar_container = 2131296267;
    public static final int action_bar_root = 2131296268;
    public static final int action_bar_spinner = 2131296269;
    public static final int action_bar_subtitle = 2131296270;
    public static final int action_bar_title = 2131296271;
    public static final int action_container = 2131296272;
    public static final int action_context_bar = 2131296273;
    public static final int action_divider = 2131296274;
    public static final int action_image = 2131296275;
    public static final int action_menu_divider = 2131296276;
    public static final int action_menu_presenter = 2131296277;
    public static final int action_mode_bar = 2131296278;
    public static final int action_mode_bar_stub = 2131296279;
    public static final int action_mode_close_button = 2131296280;
    public static final int action_text = 2131296281;
    public static final int actions = 2131296282;
    public static final int activity_chooser_view_content = 2131296283;
    public static final int add = 2131296284;
    public static final int alertTitle = 2131296285;
    public static final int all = 2131296286;
    /**
     * allRightLabel (2131296287) comes before all_spec_mode_layout (2131296288) because 'R' has a
     * lower character code than '_'. Code that expects underscore names to group together will be
     * wrong whenever a camel-case name shares the prefix.
     */
    public static final int allRightLabel = 2131296287;
    public static final int all_spec_mode_layout = 2131296288;
    public static final int always = 2131296289;
    public static final int appInfo = 2131296290;
    public static final int app_acclerate_title = 2131296291;
    public static final int app_check_in_layout = 2131296292;
    public static final int app_icon = 2131296293;
    public static final int app_name = 2131296294;
    public static final int app_recycler_tab = 2131296295;
    public static final int app_recycler_view = 2131296296;
    public static final int app_search = 2131296297;
    public static final int app_solo_layout = 2131296298;
    public static final int application_layout = 2131296299;
    public static final int application_recycler_view = 2131296300;
    public static final int apps_backIcon = 2131296301;
    public static final int async = 2131296302;
    public static final int auto = 2131296303;
    public static final int backIcon = 2131296304;
    public static final int back_link_button = 2131296305;
    public static final int bar = 2131296306;
    public static final int barrier = 2131296307;
    public static final int beginning = 2131296308;
    public static final int bg_product_info_top = 2131296309;
    public static final int blocking = 2131296310;
    public static final int bottom = 2131296311;
    public static final int btnBuy = 2131296312;
    public static final int btnConfirm = 2131296313;
    public static final int btnConfirmBuy = 2131296314;
    public static final int btnNext = 2131296315;
    public static final int butt = 2131296316;
    public static final int buttonPanel = 2131296317;
    public static final int cancel_action = 2131296318;
    public static final int cancel_button = 2131296319;
    public static final int cbAccept = 2131296320;
    public static final int center = 2131296321;
    public static final int center_horizontal = 2131296322;
    public static final int center_vertical = 2131296323;
    public static final int chains = 2131296324;
    public static final int change_passwd = 2131296325;
    public static final int checkBoxRegister = 2131296326;
    public static final int check_goods_icon = 2131296327;
    public static final int check_icon = 2131296328;
    public static final int check_in_left_time_tv = 2131296329;
    public static final int check_in_status_tv = 2131296330;
    public static final int check_payment_icon = 2131296331;
    public static final int check_update = 2131296332;
    public static final int checkbox = 2131296333;
    public static final int child_title = 2131296334;
    public static final int chronometer = 2131296335;
    public static final int clamp = 2131296336;
    public static final int clip_horizontal = 2131296337;
    public static final int clip_vertical = 2131296338;
    public static final int close_btn = 2131296339;
    public static final int collapseActionView = 2131296340;
    public static final int connectTab = 2131296341;
    public static final int connect_area = 2131296342;
    public static final int container = 2131296343;
    public static final int content = 2131296344;
    public static final int contentPanel = 2131296345;
    public static final int coordinator = 2131296346;
    public static final int current_region_tv = 2131296347;
    public static final int custom = 2131296348;
    public static final int customPanel = 2131296349;
    public static final int decor_content_parent = 2131296350;
    public static final int default_activity_button = 2131296351;
    public static final int design_bottom_sheet = 2131296352;
    public static final int design_menu_item_action_area = 2131296353;
    public static final int design_menu_item_action_area_stub = 2131296354;
    public static final int design_menu_item_text = 2131296355;
    public static final int design_navigation_view = 2131296356;
    public static final int dimensions = 2131296357;
    public static final int direct = 2131296358;
    public static final int disableHome = 2131296359;
    public static final int divider = 2131296360;
    public static final int down = 2131296361;
    public static final int drawer_layout = 2131296362;
    public static final int edit_query = 2131296363;
    public static final int end = 2131296364;
    public static final int end_padder = 2131296365;
    public static final int enterAlways = 2131296366;
    public static final int enterAlwaysCollapsed = 2131296367;
    public static final int etCardNumber = 2131296368;
    /**
     * The four code fields are consecutive: etCode1 is 2131296369 and etCode4 is 2131296372. That
     * run holds only because nothing sorts between them. Do not step from one to the next with
     * arithmetic such as etCode1 + i; read each field by name, since a new id that sorts into the
     * gap would shift the later three.
     */
    public static final int etCode1 = 2131296369;
    public static final int etCode2 = 2131296370;
    public static final int etCode3 = 2131296371;
    public static final int etCode4 = 2131296372;
    public static final int etCvv = 2131296373;
    public static final int etEmail = 2131296374;
    public static final int etExpireDate = 2131296375;
    public static final int etFeedback = 2131296376;
    public static final int etName = 2131296377;
    public static final int etNewCard = 2131296378;
    public static final int etStoredCard = 2131296379;
    public static final int exchangeText = 2131296380;
    public static final int exchange_backIcon = 2131296381;
    public static final int exchange_btn = 2131296382;
    public static final int exchange_days = 2131296383;
    public static final int exchange_refreshIcon = 2131296384;
    public static final int exitUntilCollapsed = 2131296385;
    public static final int expand_activities_button = 2131296386;
    public static final int expanded_menu = 2131296387;
    public static final int fab = 2131296388;
    public static final int fab_label = 2131296389;
    public static final int fill = 2131296390;
    public static final int fill_horizontal = 2131296391;
    public static final int fill_vertical = 2131296392;
    public static final int fixed = 2131296393;
    public static final int flSelection = 2131296394;
    public static final int forever = 2131296395;
    public static final int forgot_password = 2131296396;
    public static final int general_switch_button = 2131296397;
    public static final int ghost_view = 2131296398;
    public static final int gone = 2131296399;
    public static final int goods_desc = 2131296400;
    public static final int goods_item_layout = 2131296401;
    public static final int goods_list = 2131296402;
    public static final int goods_list_layout = 2131296403;
    public static final int goods_name = 2131296404;
    public static final int goods_price = 2131296405;
    public static final int groups = 2131296406;
    public static final int gvMonth = 2131296407;
    public static final int helpTab = 2131296408;
    public static final int home = 2131296409;
    public static final int homeAsUp = 2131296410;
    public static final int icon = 2131296411;
    public static final int icon_group = 2131296412;
    public static final int id_tv_loadingmsg = 2131296413;
    public static final int ifRoom = 2131296414;
    public static final int image = 2131296415;
    public static final int imageView = 2131296416;
    public static final int imageView2 = 2131296417;
    public static final int imageView3 = 2131296418;
    public static final int imageView4 = 2131296419;
    public static final int imageView5 = 2131296420;
    public static final int info = 2131296421;
    public static final int invisible = 2131296422;
    public static final int inviteCodeText = 2131296423;
    public static final int italic = 2131296424;
    public static final int item_layout = 2131296425;
    public static final int item_touch_helper_previous_elevation = 2131296426;
    public static final int ivConfirmHelp = 2131296427;
    public static final int ivConfirmLogo = 2131296428;
    public static final int ivDialog = 2131296429;
    public static final int ivHelp = 2131296430;
    public static final int ivLogo = 2131296431;
    public static final int ivNext = 2131296432;
    public static final int ivPrevious = 2131296433;
    public static final int ivProduct = 2131296434;
    public static final int ivPs = 2131296435;
    public static final int ivScanCard = 2131296436;
    public static final int ivSmile = 2131296437;
    public static final int ivStarsLeft = 2131296438;
    public static final int ivStarsRight = 2131296439;
    public static final int ivToolbarBack = 2131296440;
    public static final int label_color_bg = 2131296441;
    public static final int largeLabel = 2131296442;
    public static final int launchLayer = 2131296443;
    public static final int left = 2131296444;
    public static final int leftInviteCode = 2131296445;
    public static final int leftMenuIcon = 2131296446;
    public static final int left_appProxy = 2131296447;
    public static final int left_app_checked = 2131296448;
    public static final int left_app_go = 2131296449;
    public static final int left_app_icon = 2131296450;
    public static final int left_app_text = 2131296451;
    public static final int left_checkin = 2131296452;
    public static final int left_checkin_go = 2131296453;
    public static final int left_checkin_icon = 2131296454;
    public static final int left_checkin_text = 2131296455;
    public static final int left_exchange = 2131296456;
    public static final int left_exchange_go = 2131296457;
    public static final int left_exchange_icon = 2131296458;
    public static final int left_exchange_text = 2131296459;
    public static final int left_invite_icon = 2131296460;
    public static final int left_invite_text = 2131296461;
    public static final int left_logout_btn = 2131296462;
    public static final int left_logout_refresh = 2131296463;
    public static final int left_modifyPwd = 2131296464;
    public static final int left_modifyPwd_go = 2131296465;
    public static final int left_modifyPwd_icon = 2131296466;
    public static final int left_modifyPwd_text = 2131296467;
    public static final int left_nav = 2131296468;
    public static final int left_openUDP = 2131296469;
    public static final int left_purchase = 2131296470;
    public static final int left_purchase_go = 2131296471;
    public static final int left_purchase_icon = 2131296472;
    public static final int left_purchase_text = 2131296473;
    public static final int left_udp_icon = 2131296474;
    public static final int left_udp_text = 2131296475;
    public static final int left_website = 2131296476;
    public static final int left_website_go = 2131296477;
    public static final int left_website_icon = 2131296478;
    public static final int left_website_text = 2131296479;
    /**
     * line1 (2131296480) is followed directly by line3 (2131296481). The values follow position in
     * the list, not digits in the name, so a missing name does not leave a gap in the numbers.
     */
    public static final int line1 = 2131296480;
    public static final int line3 = 2131296481;
    public static final int listMode = 2131296482;
    public static final int list_app_linear = 2131296483;
    public static final int list_item = 2131296484;
    public static final int llBgDialog = 2131296485;
    public static final int llBrick = 2131296486;
    public static final int llCardList = 2131296487;
    public static final int llChoosePackage = 2131296488;
    public static final int llContainer = 2131296489;
    public static final int llCopyright = 2131296490;
    public static final int llDialog = 2131296491;
    public static final int llExpDialog = 2131296492;
    public static final int llExpirationDate = 2131296493;
    public static final int llHelp = 2131296494;
    public static final int llInputCard = 2131296495;
    public static final int llLocalMethods = 2131296496;
    public static final int llMakePayment = 2131296497;
    public static final int llMint = 2131296498;
    public static final int llMobiamo = 2131296499;
    public static final int llPaymentFailed = 2131296500;
    public static final int llPaymentNotSupported = 2131296501;
    public static final int llProductInfo = 2131296502;
    public static final int llPs = 2131296503;
    public static final int llPwLocal = 2131296504;
    public static final int llScanCard = 2131296505;
    public static final int llStoredCard = 2131296506;
    public static final int ll_product_info = 2131296507;
    public static final int loading_process_dialog_progressBar = 2131296508;
    public static final int login = 2131296509;
    public static final int logo = 2131296510;
    public static final int lvPackages = 2131296511;
    /**
     * Several names describe screen roots and containers, such as main_frame, main_layout and
     * main_register_layout. A lookup by id only finds a view in the hierarchy it searches. If the
     * current layout does not contain a view with that id, findViewById returns null, so callers
     * must check before use when one id is shared across layouts.
     */
    public static final int main_frame = 2131296512;
    public static final int main_layout = 2131296513;
    public static final int main_register_layout = 2131296514;
    public static final int main_toolbar = 2131296515;
    public static final int marquee = 2131296516;
    public static final int masked = 2131296517;
    public static final int media_actions = 2131296518;
    public static final int message = 2131296519;
    public static final int middle = 2131296520;
    public static final int mini = 2131296521;
    public static final int mirror = 2131296522;
    public static final int modify_confirm_pwd = 2131296523;
    public static final int modify_new_pwd = 2131296524;
    public static final int modify_old_pwd = 2131296525;
    public static final int modify_pwd_backIcon = 2131296526;
    public static final int modify_pwd_icon1 = 2131296527;
    public static final int modify_pwd_icon2 = 2131296528;
    public static final int modify_pwd_icon3 = 2131296529;
    public static final int modify_pwd_refreshIcon = 2131296530;
    public static final int multiply = 2131296531;
    public static final int myPointsText = 2131296532;
    public static final int myTextView2 = 2131296533;
    public static final int navigation_header_container = 2131296534;
    public static final int never = 2131296535;
    public static final int node_desc = 2131296536;
    public static final int node_icon = 2131296537;
    public static final int node_list_layout = 2131296538;
    public static final int node_name = 2131296539;
    public static final int node_type = 2131296540;
    /**
     * none (2131296541) and normal (2131296542) are separate ids even though they read like option
     * words. Each name here gets its own unique value, and two fields never share a number.
     */
    public static final int none = 2131296541;
    public static final int normal = 2131296542;
    public static final int notice_container = 2131296543;
    public static final int notice_content = 2131296544;
    public static final int notice_main = 2131296545;
    public static final int notification_background = 2131296546;
    public static final int notification_main_column = 2131296547;
    public static final int notification_main_column_container = 2131296548;
    public static final int offline_device = 2131296549;
    public static final int optionTab = 2131296550;
    public static final int packed = 2131296551;
    public static final int parallax = 2131296552;
    public static final int parent = 2131296553;
    public static final int parentPanel = 2131296554;
    public static final int parent_matrix = 2131296555;
    public static final int parent_title = 2131296556;
    public static final int passwordInput = 2131296557;
    public static final int payment_icon = 2131296558;
    public static final int payment_linear = 2131296559;
    public static final int payment_list = 2131296560;
    public static final int payment_name = 2131296561;
    public static final int percent = 2131296562;
    public static final int pin = 2131296563;
    public static final int pointsText = 2131296564;
    public static final int progress_circular = 2131296565;
    public static final int progress_horizontal = 2131296566;
    public static final int progress_icon = 2131296567;
    public static final int progress_message = 2131296568;
    public static final int proximaNovaRegularTextView = 2131296569;
    public static final int purchaseTab = 2131296570;
    public static final int purchase_backIcon = 2131296571;
    public static final int purchase_btn = 2131296572;
    public static final int purchase_refreshIcon = 2131296573;
    public static final int question_list = 2131296574;
    public static final int quit_button = 2131296575;
    public static final int radio = 2131296576;
    public static final int refreshIcon = 2131296577;
    public static final int region_flag = 2131296578;
    public static final int region_list = 2131296579;
    public static final int region_select_button = 2131296580;
    public static final int register = 2131296581;
    public static final int register_button = 2131296582;
    public static final int register_code_icon = 2131296583;
    public static final int register_email = 2131296584;
    public static final int register_email_icon = 2131296585;
    public static final int register_invite_code = 2131296586;
    public static final int register_pwd1 = 2131296587;
    public static final int register_pwd2 = 2131296588;
    public static final int register_pwd_icon1 = 2131296589;
    public static final int register_pwd_icon2 = 2131296590;
    public static final int repeat = 2131296591;
    public static final int reverse = 2131296592;
    public static final int right = 2131296593;
    public static final int right_icon = 2131296594;
    public static final int right_side = 2131296595;
    public static final int rlConfirmOuterLayout = 2131296596;
    public static final int rlOuterLayout = 2131296597;
    public static final int round = 2131296598;
    public static final int row_spn_tv = 2131296599;
    public static final int save = 2131296600;
    public static final int save_image_matrix = 2131296601;
    public static final int save_non_transition_alpha = 2131296602;
    public static final int save_scale_type = 2131296603;
    public static final int screen = 2131296604;
    public static final int scroll = 2131296605;
    public static final int scrollIndicatorDown = 2131296606;
    public static final int scrollIndicatorUp = 2131296607;
    public static final int scrollView = 2131296608;
    public static final int scrollable = 2131296609;
    public static final int search_badge = 2131296610;
    public static final int search_bar = 2131296611;
    public static final int search_button = 2131296612;
    public static final int search_close_btn = 2131296613;
    public static final int search_edit_frame = 2131296614;
    public static final int search_go_btn = 2131296615;
    public static final int search_mag_icon = 2131296616;
    public static final int search_plate = 2131296617;
    public static final int search_src_text = 2131296618;
    public static final int search_voice_btn = 2131296619;
    public static final int selectNodeText = 2131296620;
    public static final int select_dialog_listview = 2131296621;
    public static final int select_item_layout = 2131296622;
    public static final int select_node_icon = 2131296623;
    public static final int select_node_type = 2131296624;
    public static final int share_button = 2131296625;
    public static final int share_flag = 2131296626;
    public static final int share_task_succeed_tip = 2131296627;
    public static final int share_task_tip_2 = 2131296628;
    public static final int shortcut = 2131296629;
    public static final int showCustom = 2131296630;
    public static final int showHome = 2131296631;
    public static final int showTitle = 2131296632;
    public static final int sign_in = 2131296633;
    public static final int smallLabel = 2131296634;
    public static final int snackbar_action = 2131296635;
    public static final int snackbar_text = 2131296636;
    public static final int snap = 2131296637;
    public static final int solo_app_config_status = 2131296638;
    public static final int spacer = 2131296639;
    public static final int split_action_bar = 2131296640;
    public static final int spnPrice = 2131296641;
    public static final int spread = 2131296642;
    public static final int spread_inside = 2131296643;
    public static final int square = 2131296644;
    public static final int src_atop = 2131296645;
    public static final int src_in = 2131296646;
    public static final int src_over = 2131296647;
    public static final int standard = 2131296648;
    public static final int star_img = 2131296649;
    public static final int start = 2131296650;
    public static final int status_bar_latest_event_content = 2131296651;
    public static final int status_tv = 2131296652;
    public static final int submenuarrow = 2131296653;
    public static final int submit_area = 2131296654;
    public static final int svConfirmOuterContainer = 2131296655;
    public static final int svOuterContainer = 2131296656;
    /**
     * Every value here is a compile-time constant, so it can be used as a switch case label when
     * handling clicks across views such as swipeRefreshLayout and the switch_ fields below it.
     * Duplicate case labels would fail to compile, which only cannot happen because the values are
     * unique.
     */
    public static final int swipeRefreshLayout = 2131296657;
    public static final int switch_all_accelerate = 2131296658;
    public static final int switch_button = 2131296659;
    public static final int switch_model = 2131296660;
    public static final int switch_solo_app_config = 2131296661;
    public static final int tabLayout = 2131296662;
    public static final int tabMode = 2131296663;
    public static final int text = 2131296664;
    public static final int text2 = 2131296665;
    public static final int textSpacerNoButtons = 2131296666;
    public static final int textSpacerNoTitle = 2131296667;
    public static final int textView = 2131296668;
    public static final int textView3 = 2131296669;
    public static final int text_input_password_toggle = 2131296670;
    public static final int textinput_counter = 2131296671;
    public static final int textinput_error = 2131296672;
    public static final int time = 2131296673;
    public static final int title = 2131296674;
    public static final int titleDividerNoCustom = 2131296675;
    public static final int title_template = 2131296676;
    public static final int toast_content = 2131296677;
    public static final int toolbar_region_select = 2131296678;
    public static final int toolbar_solo_app_config = 2131296679;
    public static final int top = 2131296680;
    public static final int topPanel = 2131296681;
    public static final int touch_outside = 2131296682;
    public static final int transition_current_scene = 2131296683;
    public static final int transition_layout_save = 2131296684;
    public static final int transition_position = 2131296685;
    public static final int transition_scene_layoutid_cache = 2131296686;
    public static final int transition_transform = 2131296687;
    public static final int tvActionBarTitle = 2131296688;
    public static final int tvAgreement = 2131296689;
    public static final int tvAmount = 2131296690;
    public static final int tvBack = 2131296691;
    public static final int tvBrick = 2131296692;
    public static final int tvCancel = 2131296693;
    public static final int tvCancelPackage = 2131296694;
    public static final int tvClose = 2131296695;
    public static final int tvConfirmCancel = 2131296696;
    public static final int tvConfirmConfirmation = 2131296697;
    public static final int tvConfirmDescription = 2131296698;
    public static final int tvConfirmation = 2131296699;
    public static final int tvCopyRight = 2131296700;
    public static final int tvDescription = 2131296701;
    public static final int tvHelp = 2131296702;
    public static final int tvLocalPs = 2131296703;
    public static final int tvMessage = 2131296704;
    public static final int tvMint = 2131296705;
    public static final int tvMobiamo = 2131296706;
    public static final int tvMonth = 2131296707;
    public static final int tvNo = 2131296708;
    public static final int tvNotSupportedMessage = 2131296709;
    public static final int tvNotSupportedOk = 2131296710;
    public static final int tvPrice = 2131296711;
    public static final int tvPricepoint = 2131296712;
    public static final int tvProduct = 2131296713;
    public static final int tvPs = 2131296714;
    public static final int tvPwLocal = 2131296715;
    public static final int tvSample = 2131296716;
    public static final int tvSubmit = 2131296717;
    public static final int tvTitle = 2131296718;
    public static final int tvTotal = 2131296719;
    public static final int tvYear = 2131296720;
    public static final int tvYes = 2131296721;
    public static final int txt = 2131296722;
    public static final int udp_switch = 2131296723;
    public static final int uniform = 2131296724;
    public static final int up = 2131296725;
    public static final int useLogo = 2131296726;
    public static final int userEmailInput = 2131296727;
    public static final int userEmailText = 2131296728;
    public static final int userInfoContent = 2131296729;
    public static final int userInfoDesc = 2131296730;
    public static final int user_contract_link = 2131296731;
    public static final int user_contract_tv = 2131296732;
    public static final int user_expire_date_indicator = 2131296733;
    public static final int user_expire_date_title = 2131296734;
    public static final int user_expire_date_tv = 2131296735;
    public static final int user_info_button = 2131296736;
    public static final int user_info_layout = 2131296737;
    public static final int versionLabel = 2131296738;
    public static final int view_offset_helper = 2131296739;
    public static final int viewpager = 2131296740;
    public static final int visible = 2131296741;
    public static final int waveView = 2131296742;
    public static final int webView = 2131296743;
    public static final int website_button = 2131296744;
    public static final int windmillBar = 2131296745;
    public static final int windmillConnect = 2131296746;
    public static final int windmillFab = 2131296747;
    public static final int windmillHelp = 2131296748;
    public static final int windmillStatus = 2131296749;
    public static final int withText = 2131296750;
    public static final int wrap = 2131296751;
    /**
     * This is the last field and the highest value: 2131296752, or 0x7F0901F0, which is entry 496.
     * Together with entry 0 at ALT, that gives 497 ids. Adding a name that sorts earlier moves
     * every later value up by 1, so these numbers must not be stored in preferences, saved state
     * that outlives the build, or server data. Store the field reference or the name instead.
     */
    public static final int wrap_content = 2131296752;
}
