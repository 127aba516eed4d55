package sg.obsatix.yoyotaxidriver;

public final class R {
    public static final class anim {
        public static final int fade_in = 2131034112;
        public static final int fade_out = 2131034113;
        public static final int slide_down = 2131034114;
        public static final int slide_in_left = 2131034115;
        public static final int slide_out_right = 2131034116;
        public static final int slide_up = 2131034117;
        public static final int spin_anticlockwise = 2131034118;
        public static final int spin_clockwise = 2131034119;
        public static final int spin_clockwise_02 = 2131034120;
        public static final int spin_clockwise_03 = 2131034121;
    }
    public static final class attr {
        public static final int actualImageScaleType = 2130771985;
        public static final int alpha_factor = 2130772039;
        public static final int ambientEnabled = 2130772018;
        public static final int backgroundImage = 2130771986;
        public static final int backgroundMask = 2130772037;
        public static final int border = 2130771970;
        public static final int border_color = 2130771972;
        public static final int border_width = 2130771971;
        public static final int buttonSize = 2130772070;
        public static final int cameraBearing = 2130772003;
        public static final int cameraTargetLat = 2130772004;
        public static final int cameraTargetLng = 2130772005;
        public static final int cameraTilt = 2130772006;
        public static final int cameraZoom = 2130772007;
        public static final int circleCrop = 2130772001;
        public static final int circularImageViewStyle = 2130772087;
        public static final int circular_parallax = 2130772042;
        public static final int colorScheme = 2130772071;
        public static final int drawableOff = 2130772024;
        public static final int drawableOn = 2130772023;
        public static final int fadeDuration = 2130771974;
        public static final int failureImage = 2130771980;
        public static final int failureImageScaleType = 2130771981;
        public static final int hasStickyHeaders = 2130772083;
        public static final int imageAspectRatio = 2130772000;
        public static final int imageAspectRatioAdjust = 2130771999;
        public static final int inner_parallax_factor = 2130772040;
        public static final int isDrawingListUnderStickyHeader = 2130772084;
        public static final int leftBackground = 2130772035;
        public static final int liteMode = 2130772008;
        public static final int mapType = 2130772002;
        public static final int mySwitchStyleAttr = 2130771968;
        public static final int orientation = 2130772034;
        public static final int overlayImage = 2130771987;
        public static final int parallax_factor = 2130772038;
        public static final int parallax_views_num = 2130772041;
        public static final int placeholderImage = 2130771976;
        public static final int placeholderImageScaleType = 2130771977;
        public static final int pressedStateOverlayImage = 2130771988;
        public static final int progressBarAutoRotateInterval = 2130771984;
        public static final int progressBarImage = 2130771982;
        public static final int progressBarImageScaleType = 2130771983;
        public static final int ptrHeaderBackground = 2130772043;
        public static final int ptrHeaderHeight = 2130772044;
        public static final int ptrHeaderStyle = 2130771969;
        public static final int ptrHeaderTitleTextAppearance = 2130772045;
        public static final int ptrProgressBarColor = 2130772046;
        public static final int ptrProgressBarHeight = 2130772048;
        public static final int ptrProgressBarStyle = 2130772047;
        public static final int ptrPullText = 2130772049;
        public static final int ptrRefreshingText = 2130772050;
        public static final int ptrReleaseText = 2130772051;
        public static final int ptrViewDelegateClass = 2130772052;
        public static final int pushStyle = 2130772025;
        public static final int rb_color = 2130772053;
        public static final int rb_duration = 2130772056;
        public static final int rb_radius = 2130772055;
        public static final int rb_rippleAmount = 2130772057;
        public static final int rb_scale = 2130772058;
        public static final int rb_strokeWidth = 2130772054;
        public static final int rb_type = 2130772059;
        public static final int retryImage = 2130771978;
        public static final int retryImageScaleType = 2130771979;
        public static final int rightBackground = 2130772036;
        public static final int roundAsCircle = 2130771989;
        public static final int roundBottomLeft = 2130771994;
        public static final int roundBottomRight = 2130771993;
        public static final int roundTopLeft = 2130771991;
        public static final int roundTopRight = 2130771992;
        public static final int roundWithOverlayColor = 2130771995;
        public static final int roundedCornerRadius = 2130771990;
        public static final int roundingBorderColor = 2130771997;
        public static final int roundingBorderPadding = 2130771998;
        public static final int roundingBorderWidth = 2130771996;
        public static final int rv_alpha = 2130772060;
        public static final int rv_centered = 2130772065;
        public static final int rv_color = 2130772064;
        public static final int rv_framerate = 2130772061;
        public static final int rv_rippleDuration = 2130772062;
        public static final int rv_ripplePadding = 2130772067;
        public static final int rv_type = 2130772066;
        public static final int rv_zoom = 2130772068;
        public static final int rv_zoomDuration = 2130772063;
        public static final int rv_zoomScale = 2130772069;
        public static final int scopeUris = 2130772072;
        public static final int shadow = 2130771973;
        public static final int spbStyle = 2130772073;
        public static final int spb_color = 2130772074;
        public static final int spb_colors = 2130772082;
        public static final int spb_interpolator = 2130772079;
        public static final int spb_mirror_mode = 2130772081;
        public static final int spb_reversed = 2130772080;
        public static final int spb_sections_count = 2130772077;
        public static final int spb_speed = 2130772078;
        public static final int spb_stroke_separator_length = 2130772076;
        public static final int spb_stroke_width = 2130772075;
        public static final int stuckShadowDrawable = 2130772086;
        public static final int stuckShadowHeight = 2130772085;
        public static final int switchMinHeight = 2130772032;
        public static final int switchMinWidth = 2130772031;
        public static final int switchPadding = 2130772033;
        public static final int switchTextAppearanceAttrib = 2130772030;
        public static final int textColor = 2130772088;
        public static final int textColorHighlight = 2130772093;
        public static final int textColorHint = 2130772094;
        public static final int textColorLink = 2130772095;
        public static final int textOff = 2130772022;
        public static final int textOffColor = 2130772089;
        public static final int textOn = 2130772021;
        public static final int textOnThumb = 2130772026;
        public static final int textSize = 2130772090;
        public static final int textStyle = 2130772091;
        public static final int thumb = 2130772019;
        public static final int thumbExtraMovement = 2130772027;
        public static final int thumbTextPadding = 2130772028;
        public static final int track = 2130772020;
        public static final int trackTextPadding = 2130772029;
        public static final int typeface = 2130772092;
        public static final int uiCompass = 2130772009;
        public static final int uiMapToolbar = 2130772017;
        public static final int uiRotateGestures = 2130772010;
        public static final int uiScrollGestures = 2130772011;
        public static final int uiTiltGestures = 2130772012;
        public static final int uiZoomControls = 2130772013;
        public static final int uiZoomGestures = 2130772014;
        public static final int useViewLifecycle = 2130772015;
        public static final int viewAspectRatio = 2130771975;
        public static final int zOrderOnTop = 2130772016;
    }
    public static final class bool {
        public static final int is_tablet = 2131230720;
    }
    public static final class color {

        /**
         * side nav drawer colors
         */
        public static final int bg_side_nav = 2131361792;
        public static final int black_01 = 2131361793;
        public static final int black_03 = 2131361794;
        public static final int black_04 = 2131361795;
        public static final int black_half_opacity = 2131361796;
        public static final int blue_01 = 2131361797;
        public static final int blue_02 = 2131361798;
        public static final int blue_03 = 2131361799;
        public static final int blue_04 = 2131361800;
        public static final int blue_05 = 2131361801;
        public static final int colorAccent = 2131361802;

        /**
         * Theme colors
         */
        public static final int colorPrimary = 2131361803;
        public static final int colorPrimaryDark = 2131361804;
        public static final int common_action_bar_splitter = 2131361805;
        public static final int common_google_signin_btn_text_dark = 2131361878;
        public static final int common_google_signin_btn_text_dark_default = 2131361806;
        public static final int common_google_signin_btn_text_dark_disabled = 2131361807;
        public static final int common_google_signin_btn_text_dark_focused = 2131361808;
        public static final int common_google_signin_btn_text_dark_pressed = 2131361809;
        public static final int common_google_signin_btn_text_light = 2131361879;
        public static final int common_google_signin_btn_text_light_default = 2131361810;
        public static final int common_google_signin_btn_text_light_disabled = 2131361811;
        public static final int common_google_signin_btn_text_light_focused = 2131361812;
        public static final int common_google_signin_btn_text_light_pressed = 2131361813;
        public static final int common_plus_signin_btn_text_dark = 2131361880;
        public static final int common_plus_signin_btn_text_dark_default = 2131361814;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131361815;
        public static final int common_plus_signin_btn_text_dark_focused = 2131361816;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131361817;
        public static final int common_plus_signin_btn_text_light = 2131361881;
        public static final int common_plus_signin_btn_text_light_default = 2131361818;
        public static final int common_plus_signin_btn_text_light_disabled = 2131361819;
        public static final int common_plus_signin_btn_text_light_focused = 2131361820;
        public static final int common_plus_signin_btn_text_light_pressed = 2131361821;
        public static final int dark_grey_01 = 2131361822;
        public static final int dark_grey_02 = 2131361823;
        public static final int dark_grey_03 = 2131361824;
        public static final int dark_grey_04 = 2131361825;
        public static final int dark_grey_05 = 2131361826;
        public static final int default_progress_bar_color = 2131361827;
        public static final int error_red = 2131361828;
        public static final int green_01_disabled = 2131361829;
        public static final int green_01_normal = 2131361830;
        public static final int green_01_selected = 2131361831;
        public static final int green_02 = 2131361832;
        public static final int hint_light_grey_01 = 2131361833;
        public static final int indicator_normal = 2131361834;
        public static final int indicator_selected = 2131361835;
        public static final int light_grey_01 = 2131361836;
        public static final int light_grey_02 = 2131361837;
        public static final int light_grey_03 = 2131361838;
        public static final int light_grey_04 = 2131361839;
        public static final int light_grey_05 = 2131361840;
        public static final int light_grey_06 = 2131361841;
        public static final int light_grey_07 = 2131361842;
        public static final int light_grey_08 = 2131361843;
        public static final int light_grey_09 = 2131361844;
        public static final int light_red_01 = 2131361845;
        public static final int light_red_02 = 2131361846;
        public static final int light_red_03 = 2131361847;
        public static final int maroon_01_disabled = 2131361848;
        public static final int maroon_01_normal = 2131361849;
        public static final int maroon_01_selected = 2131361850;
        public static final int maroon_02_disabled = 2131361851;
        public static final int maroon_02_normal = 2131361852;
        public static final int place_autocomplete_prediction_primary_text = 2131361853;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131361854;
        public static final int place_autocomplete_prediction_secondary_text = 2131361855;
        public static final int place_autocomplete_search_hint = 2131361856;
        public static final int place_autocomplete_search_text = 2131361857;
        public static final int place_autocomplete_separator = 2131361858;
        public static final int red_01_disabled = 2131361859;
        public static final int red_01_normal = 2131361860;
        public static final int red_01_selected = 2131361861;
        public static final int red_02 = 2131361862;
        public static final int red_03 = 2131361863;
        public static final int red_04 = 2131361864;
        public static final int red_05 = 2131361865;
        public static final int ripple_color = 2131361866;
        public static final int transparent = 2131361867;
        public static final int turquoise_01 = 2131361868;
        public static final int turquoise_02 = 2131361869;
        public static final int turquoise_03 = 2131361870;
        public static final int white_01 = 2131361871;
        public static final int white_02 = 2131361872;
        public static final int white_03 = 2131361873;
        public static final int yellow_01_disabled = 2131361874;
        public static final int yellow_01_normal = 2131361875;
        public static final int yellow_01_selected = 2131361876;
        public static final int yellow_02_normal = 2131361877;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
        public static final int credit_image_size = 2131296258;
        public static final int fab_margin = 2131296259;
        public static final int image_size = 2131296260;
        public static final int nav_header_height = 2131296261;
        public static final int nav_header_vertical_spacing = 2131296262;
        public static final int navigation_drawer_width = 2131296263;
        public static final int padding_L = 2131296264;
        public static final int padding_L_n = 2131296265;
        public static final int padding_M = 2131296266;
        public static final int padding_M_n = 2131296267;
        public static final int padding_S = 2131296268;
        public static final int padding_S_n = 2131296269;
        public static final int padding_XL = 2131296270;
        public static final int padding_XL_2 = 2131296271;
        public static final int padding_XL_n = 2131296272;
        public static final int padding_XS = 2131296273;
        public static final int padding_XS_n = 2131296274;
        public static final int padding_XXL = 2131296275;
        public static final int padding_XXL_n = 2131296276;
        public static final int padding_XXS = 2131296277;
        public static final int padding_XXS_n = 2131296278;
        public static final int padding_XXXL = 2131296279;
        public static final int padding_XXXL_02 = 2131296280;
        public static final int padding_XXXL_03 = 2131296281;
        public static final int padding_XXXL_n = 2131296282;
        public static final int padding_XXXXL = 2131296283;
        public static final int padding_ripple = 2131296284;
        public static final int padding_ripple_02 = 2131296285;
        public static final int place_autocomplete_button_padding = 2131296315;
        public static final int place_autocomplete_powered_by_google_height = 2131296316;
        public static final int place_autocomplete_powered_by_google_start = 2131296317;
        public static final int place_autocomplete_prediction_height = 2131296318;
        public static final int place_autocomplete_prediction_horizontal_margin = 2131296319;
        public static final int place_autocomplete_prediction_primary_text = 2131296320;
        public static final int place_autocomplete_prediction_secondary_text = 2131296321;
        public static final int place_autocomplete_progress_horizontal_margin = 2131296322;
        public static final int place_autocomplete_progress_size = 2131296323;
        public static final int place_autocomplete_separator_start = 2131296324;
        public static final int preview_map_size = 2131296286;
        public static final int profile_image_size_large = 2131296287;
        public static final int profile_image_size_small = 2131296288;
        public static final int progress_indicator_padding = 2131296289;
        public static final int ptr_progress_bar_stroke_width = 2131296290;
        public static final int rippleRadius = 2131296291;
        public static final int rippleStrokeWidth = 2131296292;
        public static final int scrollview_padding = 2131296293;
        public static final int signature_size = 2131296294;
        public static final int size_L = 2131296295;
        public static final int size_M = 2131296296;
        public static final int size_S = 2131296297;
        public static final int size_XL = 2131296298;
        public static final int size_XS = 2131296299;
        public static final int size_XXL = 2131296300;
        public static final int size_XXS = 2131296301;
        public static final int size_XXXL = 2131296302;
        public static final int size_XXXXL = 2131296303;
        public static final int size_special_help_instruction_content = 2131296304;
        public static final int size_special_help_instruction_title = 2131296305;
        public static final int size_special_instruction_content = 2131296306;
        public static final int size_special_instruction_title = 2131296307;
        public static final int size_special_welcome = 2131296308;
        public static final int sticky_height_about_us = 2131296309;
        public static final int sticky_height_booking_history = 2131296310;
        public static final int sticky_height_google_address = 2131296311;
        public static final int top_height_about_us = 2131296312;
        public static final int top_height_booking_history = 2131296313;
        public static final int top_height_google_address = 2131296314;
    }
    public static final class drawable {
        public static final int bg_accept_job = 2130837504;
        public static final int bg_accept_job_tablet = 2130837505;
        public static final int bg_actionbar_home_selector = 2130837506;
        public static final int bg_address_connector = 2130837507;
        public static final int bg_break = 2130837508;
        public static final int bg_break_tablet = 2130837509;
        public static final int bg_choose_language = 2130837510;
        public static final int bg_choose_language_top = 2130837511;
        public static final int bg_dialog_03 = 2130837512;
        public static final int bg_history_canceled = 2130837513;
        public static final int bg_history_canceled_tablet = 2130837514;
        public static final int bg_history_completed = 2130837515;
        public static final int bg_history_completed_tablet = 2130837516;
        public static final int bg_indicator_advance_booking = 2130837517;
        public static final int bg_indicator_normal_booking = 2130837518;
        public static final int bg_job_advance = 2130837519;
        public static final int bg_job_advance_02 = 2130837520;
        public static final int bg_job_advance_tablet = 2130837521;
        public static final int bg_job_details = 2130837522;
        public static final int bg_job_details_tablet = 2130837523;
        public static final int bg_job_normal = 2130837524;
        public static final int bg_job_normal_02 = 2130837525;
        public static final int bg_job_normal_tablet = 2130837526;
        public static final int bg_landing = 2130837527;
        public static final int bg_landing_tablet = 2130837528;
        public static final int bg_login = 2130837529;
        public static final int bg_map_pin_dialog = 2130837530;
        public static final int bg_menu = 2130837531;
        public static final int bg_no_booking = 2130837532;
        public static final int bg_no_booking_tablet = 2130837533;
        public static final int bg_no_booking_tablet_green = 2130837534;
        public static final int bg_no_history = 2130837535;
        public static final int bg_no_history_tablet = 2130837536;
        public static final int bg_resting_01 = 2130837537;
        public static final int bg_resting_01_tablet = 2130837538;
        public static final int bg_resting_02 = 2130837539;
        public static final int bg_resting_02_tablet = 2130837540;
        public static final int bg_resting_03 = 2130837541;
        public static final int bg_resting_03_tablet = 2130837542;
        public static final int bg_sliding_switch_01 = 2130837543;
        public static final int bg_sliding_switch_on_01 = 2130837544;
        public static final int bg_spinner_language = 2130837545;
        public static final int bg_tab_break = 2130837546;
        public static final int bg_tab_ready = 2130837547;
        public static final int btn_accept_job = 2130837548;
        public static final int btn_accept_job_tablet = 2130837549;
        public static final int btn_call = 2130837550;
        public static final int btn_close_menu = 2130837551;
        public static final int btn_map = 2130837552;
        public static final int btn_map_tablet = 2130837553;
        public static final int btn_maroon_selector = 2130837554;
        public static final int btn_yellow_full_01_selector = 2130837555;
        public static final int btn_yellow_full_disabled = 2130837556;
        public static final int btn_yellow_full_normal = 2130837557;
        public static final int common_full_open_on_phone = 2130837558;
        public static final int common_google_signin_btn_icon_dark = 2130837559;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837560;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837561;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837562;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837563;
        public static final int common_google_signin_btn_icon_light = 2130837564;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837565;
        public static final int common_google_signin_btn_icon_light_focused = 2130837566;
        public static final int common_google_signin_btn_icon_light_normal = 2130837567;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837568;
        public static final int common_google_signin_btn_text_dark = 2130837569;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837570;
        public static final int common_google_signin_btn_text_dark_focused = 2130837571;
        public static final int common_google_signin_btn_text_dark_normal = 2130837572;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837573;
        public static final int common_google_signin_btn_text_light = 2130837574;
        public static final int common_google_signin_btn_text_light_disabled = 2130837575;
        public static final int common_google_signin_btn_text_light_focused = 2130837576;
        public static final int common_google_signin_btn_text_light_normal = 2130837577;
        public static final int common_google_signin_btn_text_light_pressed = 2130837578;
        public static final int common_ic_googleplayservices = 2130837579;
        public static final int common_plus_signin_btn_icon_dark = 2130837580;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837581;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837582;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837583;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837584;
        public static final int common_plus_signin_btn_icon_light = 2130837585;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837586;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837587;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837588;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837589;
        public static final int common_plus_signin_btn_text_dark = 2130837590;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837591;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837592;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837593;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837594;
        public static final int common_plus_signin_btn_text_light = 2130837595;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837596;
        public static final int common_plus_signin_btn_text_light_focused = 2130837597;
        public static final int common_plus_signin_btn_text_light_normal = 2130837598;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837599;
        public static final int divider_h_01 = 2130837600;
        public static final int divider_h_02 = 2130837601;
        public static final int divider_h_03 = 2130837602;
        public static final int divider_v_01 = 2130837603;
        public static final int divider_v_01_tablet = 2130837604;
        public static final int drawer_shadow = 2130837605;
        public static final int ic_app = 2130837606;
        public static final int ic_arrow_back_black_24dp_with_left_padding = 2130837607;
        public static final int ic_arrow_down = 2130837608;
        public static final int ic_cash = 2130837609;
        public static final int ic_cash_02 = 2130837610;
        public static final int ic_cash_tablet = 2130837611;
        public static final int ic_emergency = 2130837612;
        public static final int ic_info = 2130837613;
        public static final int ic_map_pin = 2130837614;
        public static final int ic_map_pin_taxi_green = 2130837615;
        public static final int ic_map_pin_taxi_red = 2130837616;
        public static final int ic_masterpass = 2130837617;
        public static final int ic_masterpass_02 = 2130837618;
        public static final int ic_masterpass_02_tablet = 2130837619;
        public static final int ic_masterpass_tablet = 2130837620;
        public static final int ic_menu_black_24dp_with_left_padding = 2130837621;
        public static final int ic_menu_camera = 2130837631;
        public static final int ic_menu_gallery = 2130837632;
        public static final int ic_menu_manage = 2130837633;
        public static final int ic_menu_send = 2130837634;
        public static final int ic_menu_share = 2130837635;
        public static final int ic_menu_slideshow = 2130837636;
        public static final int ic_refresh = 2130837622;
        public static final int ic_splash = 2130837623;
        public static final int ic_splash_tablet = 2130837624;
        public static final int ic_to_tablet = 2130837625;
        public static final int places_ic_clear = 2130837626;
        public static final int places_ic_search = 2130837627;
        public static final int powered_by_google_dark = 2130837628;
        public static final int powered_by_google_light = 2130837629;
        public static final int side_nav_bar = 2130837630;
    }
    public static final class id {
        public static final int action_rest = 2131427567;
        public static final int adjust_height = 2131427340;
        public static final int adjust_width = 2131427341;
        public static final int auto = 2131427358;
        public static final int bold = 2131427365;
        public static final int btnokk = 2131427399;
        public static final int btn_accept_job = 2131427543;
        public static final int btn_arrived = 2131427461;
        public static final int btn_call = 2131427413;
        public static final int btn_close_left_menu = 2131427548;
        public static final int btn_continue = 2131427380;
        public static final int btn_end_trip = 2131427465;
        public static final int btn_login = 2131427390;
        public static final int btn_map_from = 2131427417;
        public static final int btn_map_to = 2131427423;
        public static final int btn_navigate = 2131427436;
        public static final int btn_no_show = 2131427462;
        public static final int btn_pay = 2131427492;
        public static final int btn_pay_cash = 2131427490;
        public static final int btn_picked_up = 2131427463;
        public static final int btn_refresh = 2131427477;
        public static final int center = 2131427331;
        public static final int centerCrop = 2131427332;
        public static final int centerInside = 2131427333;
        public static final int content_frame = 2131427392;
        public static final int dark = 2131427359;
        public static final int dialog_btn_center = 2131427405;
        public static final int dialog_btn_left = 2131427404;
        public static final int dialog_btn_neutral = 2131427403;
        public static final int dialog_btn_right = 2131427406;
        public static final int dialog_message = 2131427401;
        public static final int dialog_progress_bar = 2131427400;
        public static final int dialog_spiner = 2131427397;
        public static final int dialog_title = 2131427395;
        public static final int doubleRipple = 2131427352;
        public static final int drawer_layout = 2131427391;
        public static final int et_email = 2131427385;
        public static final int et_extra_01 = 2131427506;
        public static final int et_extra_02 = 2131427508;
        public static final int et_fare_01 = 2131427500;
        public static final int et_fare_02 = 2131427502;
        public static final int et_password = 2131427389;
        public static final int fillRipple = 2131427350;
        public static final int fitCenter = 2131427334;
        public static final int fitEnd = 2131427335;
        public static final int fitStart = 2131427336;
        public static final int fitXY = 2131427337;
        public static final int focusCrop = 2131427338;
        public static final int horizontal = 2131427346;
        public static final int hybrid = 2131427342;
        public static final int icon_only = 2131427355;
        public static final int inside = 2131427348;
        public static final int italic = 2131427366;
        public static final int iv_arrow = 2131427563;
        public static final int iv_bg = 2131427408;
        public static final int iv_divider_01 = 2131427414;
        public static final int iv_divider_02 = 2131427420;
        public static final int iv_emergency = 2131427371;
        public static final int iv_info = 2131427468;
        public static final int iv_no_history = 2131427456;
        public static final int iv_no_job = 2131427479;
        public static final int iv_payment_type = 2131427429;
        public static final int iv_resting_01 = 2131427485;
        public static final int iv_resting_02 = 2131427486;
        public static final int iv_resting_03 = 2131427487;
        public static final int layout_Promotions = 2131427514;
        public static final int layout_address = 2131427434;
        public static final int layout_address_from = 2131427415;
        public static final int layout_address_map_from = 2131427416;
        public static final int layout_address_map_to = 2131427422;
        public static final int layout_address_to = 2131427421;
        public static final int layout_booking_fee = 2131427509;
        public static final int layout_break = 2131427484;
        public static final int layout_btn_navigate = 2131427435;
        public static final int layout_btns = 2131427398;
        public static final int layout_btns_in_progress = 2131427459;
        public static final int layout_btns_right = 2131427460;
        public static final int layout_countdown = 2131427475;
        public static final int layout_customer_info = 2131427411;
        public static final int layout_dialog = 2131427394;
        public static final int layout_dialog_message = 2131427396;
        public static final int layout_driver_id = 2131427553;
        public static final int layout_email = 2131427382;
        public static final int layout_email_details = 2131427383;
        public static final int layout_emergency = 2131427370;
        public static final int layout_extra = 2131427503;
        public static final int layout_fare = 2131427497;
        public static final int layout_fare_and_notes = 2131427426;
        public static final int layout_fare_details = 2131427496;
        public static final int layout_history = 2131427439;
        public static final int layout_indicator = 2131427539;
        public static final int layout_job = 2131427533;
        public static final int layout_jobs = 2131427407;
        public static final int layout_language = 2131427562;
        public static final int layout_license_plate = 2131427559;
        public static final int layout_login = 2131427381;
        public static final int layout_map_info_window = 2131427521;
        public static final int layout_mobile_number = 2131427556;
        public static final int layout_month_01 = 2131427442;
        public static final int layout_month_02 = 2131427446;
        public static final int layout_month_03 = 2131427450;
        public static final int layout_no_history = 2131427455;
        public static final int layout_no_job = 2131427478;
        public static final int layout_notes = 2131427542;
        public static final int layout_padding = 2131427545;
        public static final int layout_password = 2131427386;
        public static final int layout_password_details = 2131427387;
        public static final int layout_payment_type = 2131427428;
        public static final int layout_profile_details = 2131427552;
        public static final int layout_ready = 2131427466;
        public static final int layout_select_language = 2131427376;
        public static final int layout_summary = 2131427493;
        public static final int layout_tabs = 2131427379;
        public static final int layout_tips = 2131427512;
        public static final int layout_total = 2131427517;
        public static final int layout_total_trips_and_earnings = 2131427441;
        public static final int layout_trip_summary = 2131427488;
        public static final int layout_upcoming_advance_booking_date = 2131427472;
        public static final int layout_upcoming_advance_booking_details = 2131427469;
        public static final int layout_upcoming_advance_job = 2131427467;
        public static final int left_drawer = 2131427393;
        public static final int light = 2131427360;
        public static final int lv_history = 2131427454;
        public static final int lv_jobs = 2131427483;
        public static final int map_full = 2131427438;
        public static final int monospace = 2131427367;
        public static final int none = 2131427339;
        public static final int normal = 2131427343;
        public static final int outside = 2131427349;
        public static final int place_autocomplete_clear_button = 2131427526;
        public static final int place_autocomplete_powered_by_google = 2131427528;
        public static final int place_autocomplete_prediction_primary_text = 2131427530;
        public static final int place_autocomplete_prediction_secondary_text = 2131427531;
        public static final int place_autocomplete_progress = 2131427529;
        public static final int place_autocomplete_search_button = 2131427524;
        public static final int place_autocomplete_search_input = 2131427525;
        public static final int place_autocomplete_separator = 2131427527;
        public static final int ptr_content = 2131427328;
        public static final int ptr_progress = 2131427329;
        public static final int ptr_text = 2131427330;
        public static final int rectangle = 2131427353;
        public static final int refresh_layout = 2131427482;
        public static final int row_history = 2131427532;
        public static final int row_history_header = 2131427536;
        public static final int row_job = 2131427537;
        public static final int row_left_menu = 2131427544;
        public static final int row_left_menu_layout = 2131427546;
        public static final int row_left_menu_title = 2131427547;
        public static final int row_spinner_list_item = 2131427565;
        public static final int row_spinner_selected_item = 2131427566;
        public static final int rv_end_trip = 2131427464;
        public static final int rv_pay = 2131427491;
        public static final int rv_pay_cash = 2131427489;
        public static final int sans = 2131427368;
        public static final int satellite = 2131427344;
        public static final int serif = 2131427369;
        public static final int simpleRipple = 2131427354;
        public static final int sp_language = 2131427564;
        public static final int spb_interpolator_accelerate = 2131427361;
        public static final int spb_interpolator_acceleratedecelerate = 2131427362;
        public static final int spb_interpolator_decelerate = 2131427363;
        public static final int spb_interpolator_linear = 2131427364;
        public static final int standard = 2131427356;
        public static final int strokeRipple = 2131427351;
        public static final int sv_emergency_content = 2131427373;
        public static final int terrain = 2131427345;
        public static final int tv_address = 2131427437;
        public static final int tv_address_from = 2131427419;
        public static final int tv_address_to = 2131427425;
        public static final int tv_advance_job_date_time = 2131427540;
        public static final int tv_booking_fee = 2131427511;
        public static final int tv_countdown_time = 2131427476;
        public static final int tv_customer_name = 2131427412;
        public static final int tv_date_time = 2131427534;
        public static final int tv_driver_id = 2131427555;
        public static final int tv_emergency_content = 2131427374;
        public static final int tv_emergency_title = 2131427372;
        public static final int tv_fare = 2131427430;
        public static final int tv_fare2 = 2131427535;
        public static final int tv_job_status = 2131427409;
        public static final int tv_job_status_description = 2131427410;
        public static final int tv_label_booking_fee = 2131427510;
        public static final int tv_label_decimal_point_extra = 2131427507;
        public static final int tv_label_decimal_point_fare = 2131427501;
        public static final int tv_label_dollar_sign_extra = 2131427505;
        public static final int tv_label_dollar_sign_fare = 2131427499;
        public static final int tv_label_dollar_sign_total = 2131427519;
        public static final int tv_label_driver_id = 2131427554;
        public static final int tv_label_email = 2131427384;
        public static final int tv_label_estimated_fare = 2131427541;
        public static final int tv_label_extra = 2131427504;
        public static final int tv_label_fare = 2131427498;
        public static final int tv_label_from = 2131427418;
        public static final int tv_label_license_plate = 2131427560;
        public static final int tv_label_mobile_number = 2131427557;
        public static final int tv_label_notes_to_driver = 2131427432;
        public static final int tv_label_on = 2131427473;
        public static final int tv_label_password = 2131427388;
        public static final int tv_label_payment_mode = 2131427494;
        public static final int tv_label_payment_type = 2131427427;
        public static final int tv_label_promotion = 2131427515;
        public static final int tv_label_select_language_en = 2131427377;
        public static final int tv_label_select_language_zh = 2131427378;
        public static final int tv_label_tips = 2131427513;
        public static final int tv_label_to = 2131427424;
        public static final int tv_label_total = 2131427518;
        public static final int tv_label_total_trips_and_earnings = 2131427440;
        public static final int tv_license_plate = 2131427561;
        public static final int tv_map_label = 2131427522;
        public static final int tv_map_snippet = 2131427523;
        public static final int tv_mobile_number = 2131427558;
        public static final int tv_month_01 = 2131427443;
        public static final int tv_month_02 = 2131427447;
        public static final int tv_month_03 = 2131427451;
        public static final int tv_name_menu = 2131427551;
        public static final int tv_no_history = 2131427457;
        public static final int tv_no_history_description = 2131427458;
        public static final int tv_no_job = 2131427480;
        public static final int tv_no_job_description = 2131427481;
        public static final int tv_notes = 2131427433;
        public static final int tv_payment_mode = 2131427495;
        public static final int tv_payment_type = 2131427538;
        public static final int tv_promotion = 2131427516;
        public static final int tv_tips = 2131427431;
        public static final int tv_total = 2131427520;
        public static final int tv_total_earnings_month_01 = 2131427445;
        public static final int tv_total_earnings_month_02 = 2131427449;
        public static final int tv_total_earnings_month_03 = 2131427453;
        public static final int tv_total_trips_month_01 = 2131427444;
        public static final int tv_total_trips_month_02 = 2131427448;
        public static final int tv_total_trips_month_03 = 2131427452;
        public static final int tv_upcoming_advance_booking_address = 2131427471;
        public static final int tv_upcoming_advance_booking_date_time = 2131427474;
        public static final int tv_upcoming_advance_booking_description = 2131427470;
        public static final int tv_version = 2131427550;
        public static final int tv_website = 2131427549;
        public static final int vertical = 2131427347;
        public static final int wide = 2131427357;
        public static final int wv_emergency = 2131427375;
        public static final int wv_tnc = 2131427402;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131492864;
        public static final int preloader_timing = 2131492865;
    }
    public static final class layout {
        public static final int activity_emergency = 2130968576;
        public static final int activity_landing = 2130968577;
        public static final int activity_login = 2130968578;
        public static final int activity_main = 2130968579;
        public static final int activity_splash = 2130968580;
        public static final int dialog_language = 2130968581;
        public static final int dialog_progress = 2130968582;
        public static final int dialog_tnc = 2130968583;
        public static final int dialog_tnc_webview = 2130968584;
        public static final int dialog_with_single_button = 2130968585;
        public static final int dialog_with_three_buttons = 2130968586;
        public static final int dialog_with_two_buttons = 2130968587;
        public static final int fragment_advance_job_details = 2130968588;
        public static final int fragment_full_map = 2130968589;
        public static final int fragment_history = 2130968590;
        public static final int fragment_job_details = 2130968591;
        public static final int fragment_jobs = 2130968592;
        public static final int fragment_trip_summary = 2130968593;
        public static final int map_info_window = 2130968594;
        public static final int place_autocomplete_fragment = 2130968595;
        public static final int place_autocomplete_item_powered_by_google = 2130968596;
        public static final int place_autocomplete_item_prediction = 2130968597;
        public static final int place_autocomplete_progress = 2130968598;
        public static final int row_history = 2130968599;
        public static final int row_history_header = 2130968600;
        public static final int row_job = 2130968601;
        public static final int row_left_menu = 2130968602;
        public static final int row_left_menu_header_02 = 2130968603;
        public static final int row_spinner_list_item = 2130968604;
        public static final int row_spinner_selected_item = 2130968605;
    }
    public static final class menu {
        public static final int main = 2131623936;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
        public static final int ic_launcher_lollipop = 2130903041;
        public static final int ic_launcher_lollipop_02 = 2130903042;
    }
    public static final class raw {
        public static final int found_job = 2131099648;
        /**
         * Contains a default Tag Manager container file.
         */
        public static final int gtm_analytics = 2131099649;
    }
    public static final class string {
        public static final int action_rest = 2131165217;
        public static final int activity_title_logout = 2131165218;
        public static final int alert_message_advance_booking_reminder_part_01 = 2131165219;
        public static final int alert_message_advance_booking_reminder_part_02 = 2131165220;
        public static final int alert_message_advance_booking_reminder_part_03 = 2131165221;
        public static final int alert_message_google_map_not_installed = 2131165222;
        public static final int alert_message_logout_confirmation = 2131165223;
        public static final int alert_message_no_call_phone_permission_granted = 2131165224;
        public static final int alert_message_no_gps_detected = 2131165225;
        public static final int alert_message_no_gps_permission_granted = 2131165226;
        public static final int alert_message_press_again_to_exit = 2131165227;
        public static final int app_name = 2131165228;
        public static final int btn_arrived = 2131165229;
        public static final int btn_cancel = 2131165230;
        public static final int btn_charge_masterpass = 2131165231;
        public static final int btn_close = 2131165232;
        public static final int btn_continue = 2131165233;
        public static final int btn_deny = 2131165234;
        public static final int btn_end_trip = 2131165235;
        public static final int btn_go_to_play_store = 2131165236;
        public static final int btn_go_to_settings = 2131165237;
        public static final int btn_login = 2131165238;
        public static final int btn_maybe_later = 2131165239;
        public static final int btn_navigate = 2131165240;
        public static final int btn_no = 2131165241;
        public static final int btn_no_show = 2131165242;
        public static final int btn_ok = 2131165243;
        public static final int btn_picked_up = 2131165244;
        public static final int btn_register = 2131165245;
        public static final int btn_send_amount = 2131165246;
        public static final int btn_yes = 2131165247;
        public static final int com_crashlytics_android_build_id = 2131165368;

        /**
         * Google Play services Strings
         */
        public static final int common_google_play_services_api_unavailable_text = 2131165184;
        public static final int common_google_play_services_enable_button = 2131165185;
        public static final int common_google_play_services_enable_text = 2131165186;
        public static final int common_google_play_services_enable_title = 2131165187;
        public static final int common_google_play_services_install_button = 2131165188;
        public static final int common_google_play_services_install_text_phone = 2131165189;
        public static final int common_google_play_services_install_text_tablet = 2131165190;
        public static final int common_google_play_services_install_title = 2131165191;
        public static final int common_google_play_services_invalid_account_text = 2131165192;
        public static final int common_google_play_services_invalid_account_title = 2131165193;
        public static final int common_google_play_services_network_error_text = 2131165194;
        public static final int common_google_play_services_network_error_title = 2131165195;
        public static final int common_google_play_services_notification_ticker = 2131165196;
        public static final int common_google_play_services_resolution_required_text = 2131165197;
        public static final int common_google_play_services_resolution_required_title = 2131165198;
        public static final int common_google_play_services_restricted_profile_text = 2131165199;
        public static final int common_google_play_services_restricted_profile_title = 2131165200;
        public static final int common_google_play_services_sign_in_failed_text = 2131165201;
        public static final int common_google_play_services_sign_in_failed_title = 2131165202;
        public static final int common_google_play_services_unknown_issue = 2131165203;
        public static final int common_google_play_services_unsupported_text = 2131165204;
        public static final int common_google_play_services_unsupported_title = 2131165205;
        public static final int common_google_play_services_update_button = 2131165206;
        public static final int common_google_play_services_update_text = 2131165207;
        public static final int common_google_play_services_update_title = 2131165208;
        public static final int common_google_play_services_updating_text = 2131165209;
        public static final int common_google_play_services_updating_title = 2131165210;
        public static final int common_google_play_services_wear_update_text = 2131165211;
        public static final int common_open_on_phone = 2131165212;
        public static final int common_signin_button_text = 2131165213;
        public static final int common_signin_button_text_long = 2131165214;
        public static final int dialog_title_alert = 2131165248;
        public static final int dialog_title_app_update = 2131165249;
        public static final int dialog_title_error = 2131165250;
        public static final int dialog_title_no_location = 2131165251;
        public static final int dialog_title_success = 2131165252;
        public static final int error_message_connection_timeout = 2131165253;
        public static final int error_message_email_01 = 2131165254;
        public static final int error_message_email_02 = 2131165255;
        public static final int error_message_invalid_extra_amount = 2131165256;
        public static final int error_message_invalid_fare = 2131165257;
        public static final int error_message_masterpass_failed = 2131165258;
        public static final int error_message_no_internet = 2131165259;
        public static final int error_message_no_result = 2131165260;
        public static final int error_message_password_01 = 2131165261;
        public static final int error_message_password_02 = 2131165262;
        public static final int error_message_server_error = 2131165263;
        public static final int error_message_socket_timeout = 2131165264;
        public static final int fragment_advance_booking_details = 2131165265;
        public static final int fragment_booking_details = 2131165266;
        public static final int fragment_full_map = 2131165267;
        public static final int fragment_trip_summary = 2131165268;
        public static final int ga_screen_available_job = 2131165369;
        public static final int ga_screen_booking_listing = 2131165269;
        public static final int ga_screen_break = 2131165270;
        public static final int ga_screen_change_password = 2131165271;
        public static final int ga_screen_driver_arrive = 2131165370;
        public static final int ga_screen_emergency = 2131165272;
        public static final int ga_screen_feedback = 2131165273;
        public static final int ga_screen_full_screen_map_drop_off_point = 2131165274;
        public static final int ga_screen_full_screen_map_pick_up_point = 2131165275;
        public static final int ga_screen_job_assigned = 2131165371;
        public static final int ga_screen_landing = 2131165276;
        public static final int ga_screen_language = 2131165372;
        public static final int ga_screen_login = 2131165277;
        public static final int ga_screen_menu = 2131165373;
        public static final int ga_screen_no_show = 2131165374;
        public static final int ga_screen_passenger_boarded = 2131165375;
        public static final int ga_screen_pp = 2131165278;
        public static final int ga_screen_profile = 2131165279;
        public static final int ga_screen_register = 2131165280;
        public static final int ga_screen_send_amount = 2131165376;
        public static final int ga_screen_splash = 2131165281;
        public static final int ga_screen_terms_of_use = 2131165282;
        public static final int ga_screen_trip_end = 2131165377;
        public static final int ga_screen_trip_summary = 2131165378;
        public static final int ga_tracking_id = 2131165283;
        public static final int gcm_send_message = 2131165284;
        public static final int google_api_key = 2131165285;
        public static final int hint_email = 2131165286;
        public static final int hint_password = 2131165287;
        public static final int label_booking_fee = 2131165288;
        public static final int label_booking_tips = 2131165289;
        public static final int label_cash = 2131165290;
        public static final int label_decimal_point = 2131165291;
        public static final int label_dollar_sign = 2131165292;
        public static final int label_drop_off = 2131165293;
        public static final int label_email = 2131165294;
        public static final int label_estimated_fare = 2131165295;
        public static final int label_extra = 2131165296;
        public static final int label_fare = 2131165297;
        public static final int label_from = 2131165298;
        public static final int label_job_assigned = 2131165299;
        public static final int label_language_en = 2131165300;
        public static final int label_language_zh_hk = 2131165301;
        public static final int label_license_plate = 2131165302;
        public static final int label_masterpass = 2131165303;
        public static final int label_mobile_number = 2131165304;
        public static final int label_my_current_location = 2131165305;
        public static final int label_notes_to_driver = 2131165306;
        public static final int label_password = 2131165307;
        public static final int label_payment_mode = 2131165308;
        public static final int label_payment_type = 2131165309;
        public static final int label_pick_up = 2131165310;
        public static final int label_taxi_driver_id = 2131165311;
        public static final int label_tips = 2131165312;
        public static final int label_to = 2131165313;
        public static final int label_total = 2131165314;
        public static final int label_total_trips_and_earnings = 2131165315;
        public static final int label_version = 2131165316;
        public static final int label_version_uat = 2131165317;

        /**
         * accessibility
         */
        public static final int navigation_drawer_close = 2131165318;
        public static final int navigation_drawer_open = 2131165319;
        public static final int place_autocomplete_clear_button = 2131165215;
        public static final int place_autocomplete_search_hint = 2131165216;
        public static final int registering_message = 2131165320;
        public static final int side_nav_drawer_close = 2131165321;
        public static final int side_nav_drawer_open = 2131165322;
        public static final int side_nav_help_and_support = 2131165323;
        public static final int side_nav_job = 2131165324;
        public static final int side_nav_job_history = 2131165325;
        public static final int side_nav_logout = 2131165326;
        public static final int success_message_success = 2131165327;
        public static final int text_advance_booking = 2131165328;
        public static final int text_credit = 2131165329;
        public static final int text_description_job_assigned = 2131165330;
        public static final int text_description_job_pickedup = 2131165331;
        public static final int text_double_zero = 2131165332;
        public static final int text_emergency = 2131165333;
        public static final int text_job_canceled = 2131165334;
        public static final int text_job_completed = 2131165335;
        public static final int text_job_status_assigned = 2131165336;
        public static final int text_job_status_passenger_on_board = 2131165337;
        public static final int text_left = 2131165338;
        public static final int text_minus_dollar = 2131165339;
        public static final int text_no_history = 2131165340;
        public static final int text_no_history_description = 2131165341;
        public static final int text_no_job = 2131165342;
        public static final int text_no_job_description = 2131165343;
        public static final int text_on = 2131165344;
        public static final int text_pick_up_now = 2131165345;
        public static final int text_promo = 2131165346;
        public static final int text_select_language_en = 2131165347;
        public static final int text_select_language_zh_hk = 2131165348;
        public static final int text_this_month = 2131165349;
        public static final int text_tips = 2131165350;
        public static final int text_upcoming_advance_booking_description = 2131165351;
        public static final int text_zero = 2131165352;
        public static final int text_zero_dollar = 2131165353;
        public static final int text_zero_dollar_02 = 2131165354;
        public static final int title_drop_off_point = 2131165355;
        public static final int title_earnings = 2131165356;
        public static final int title_emergency = 2131165357;
        public static final int title_job_history = 2131165358;
        public static final int title_pick_up_point = 2131165359;
        public static final int title_trip_summary = 2131165360;
        public static final int title_yoyo_taxi = 2131165361;
        public static final int token_error_message = 2131165362;
        public static final int tunnel_eastern = 2131165363;
        public static final int tunnel_hunghom = 2131165364;
        public static final int tunnel_western = 2131165365;
        public static final int yoyo_taxi_website = 2131165366;
        public static final int yoyo_taxi_website_url = 2131165367;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131558400;
        public static final int AppTheme = 2131558401;
        public static final int AppTheme_ActionBarStyle = 2131558403;
        public static final int AppTheme_ActionBar_TitleTextStyle = 2131558402;
        public static final int SwitchText = 2131558404;
        public static final int Theme_DoNotDim = 2131558405;
        public static final int mySwitchStyle = 2131558406;
        public static final int mySwitchTextAppearance = 2131558407;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircularImageView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #CircularImageView_border sg.obsatix.yoyotaxidriver:border}</code></td><td>if this value is set to true a border is drawn around the image</td></tr>
         <tr><td><code>{@link #CircularImageView_border_color sg.obsatix.yoyotaxidriver:border_color}</code></td><td>color of the border.</td></tr>
         <tr><td><code>{@link #CircularImageView_border_width sg.obsatix.yoyotaxidriver:border_width}</code></td><td>if the border is drawn, define the width(thickness)</td></tr>
         <tr><td><code>{@link #CircularImageView_shadow sg.obsatix.yoyotaxidriver:shadow}</code></td><td>if this value is set to true a shadow is drawn around the image</td></tr>
         </table>
         @see #CircularImageView_border
         @see #CircularImageView_border_color
         @see #CircularImageView_border_width
         @see #CircularImageView_shadow
         */
        public static final int[] CircularImageView = {
                2130771970, 2130771971, 2130771972, 2130771973
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#border}
         * attribute's value can be found in the {@link #CircularImageView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:border
         */
        public static final int CircularImageView_border = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#border_color}
         * attribute's value can be found in the {@link #CircularImageView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:border_color
         */
        public static final int CircularImageView_border_color = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#border_width}
         * attribute's value can be found in the {@link #CircularImageView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:border_width
         */
        public static final int CircularImageView_border_width = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#shadow}
         * attribute's value can be found in the {@link #CircularImageView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:shadow
         */
        public static final int CircularImageView_shadow = 3;
        /** Attributes that can be used with a GenericDraweeView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #GenericDraweeView_actualImageScaleType sg.obsatix.yoyotaxidriver:actualImageScaleType}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_backgroundImage sg.obsatix.yoyotaxidriver:backgroundImage}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_fadeDuration sg.obsatix.yoyotaxidriver:fadeDuration}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_failureImage sg.obsatix.yoyotaxidriver:failureImage}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_failureImageScaleType sg.obsatix.yoyotaxidriver:failureImageScaleType}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_overlayImage sg.obsatix.yoyotaxidriver:overlayImage}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_placeholderImage sg.obsatix.yoyotaxidriver:placeholderImage}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_placeholderImageScaleType sg.obsatix.yoyotaxidriver:placeholderImageScaleType}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_pressedStateOverlayImage sg.obsatix.yoyotaxidriver:pressedStateOverlayImage}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_progressBarAutoRotateInterval sg.obsatix.yoyotaxidriver:progressBarAutoRotateInterval}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_progressBarImage sg.obsatix.yoyotaxidriver:progressBarImage}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_progressBarImageScaleType sg.obsatix.yoyotaxidriver:progressBarImageScaleType}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_retryImage sg.obsatix.yoyotaxidriver:retryImage}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_retryImageScaleType sg.obsatix.yoyotaxidriver:retryImageScaleType}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundAsCircle sg.obsatix.yoyotaxidriver:roundAsCircle}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundBottomLeft sg.obsatix.yoyotaxidriver:roundBottomLeft}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundBottomRight sg.obsatix.yoyotaxidriver:roundBottomRight}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundTopLeft sg.obsatix.yoyotaxidriver:roundTopLeft}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundTopRight sg.obsatix.yoyotaxidriver:roundTopRight}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundWithOverlayColor sg.obsatix.yoyotaxidriver:roundWithOverlayColor}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundedCornerRadius sg.obsatix.yoyotaxidriver:roundedCornerRadius}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundingBorderColor sg.obsatix.yoyotaxidriver:roundingBorderColor}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundingBorderPadding sg.obsatix.yoyotaxidriver:roundingBorderPadding}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_roundingBorderWidth sg.obsatix.yoyotaxidriver:roundingBorderWidth}</code></td><td></td></tr>
         <tr><td><code>{@link #GenericDraweeView_viewAspectRatio sg.obsatix.yoyotaxidriver:viewAspectRatio}</code></td><td></td></tr>
         </table>
         @see #GenericDraweeView_actualImageScaleType
         @see #GenericDraweeView_backgroundImage
         @see #GenericDraweeView_fadeDuration
         @see #GenericDraweeView_failureImage
         @see #GenericDraweeView_failureImageScaleType
         @see #GenericDraweeView_overlayImage
         @see #GenericDraweeView_placeholderImage
         @see #GenericDraweeView_placeholderImageScaleType
         @see #GenericDraweeView_pressedStateOverlayImage
         @see #GenericDraweeView_progressBarAutoRotateInterval
         @see #GenericDraweeView_progressBarImage
         @see #GenericDraweeView_progressBarImageScaleType
         @see #GenericDraweeView_retryImage
         @see #GenericDraweeView_retryImageScaleType
         @see #GenericDraweeView_roundAsCircle
         @see #GenericDraweeView_roundBottomLeft
         @see #GenericDraweeView_roundBottomRight
         @see #GenericDraweeView_roundTopLeft
         @see #GenericDraweeView_roundTopRight
         @see #GenericDraweeView_roundWithOverlayColor
         @see #GenericDraweeView_roundedCornerRadius
         @see #GenericDraweeView_roundingBorderColor
         @see #GenericDraweeView_roundingBorderPadding
         @see #GenericDraweeView_roundingBorderWidth
         @see #GenericDraweeView_viewAspectRatio
         */
        public static final int[] GenericDraweeView = {
                2130771974, 2130771975, 2130771976, 2130771977,
                2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985,
                2130771986, 2130771987, 2130771988, 2130771989,
                2130771990, 2130771991, 2130771992, 2130771993,
                2130771994, 2130771995, 2130771996, 2130771997,
                2130771998
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#actualImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:actualImageScaleType
         */
        public static final int GenericDraweeView_actualImageScaleType = 11;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#backgroundImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:backgroundImage
         */
        public static final int GenericDraweeView_backgroundImage = 12;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#fadeDuration}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:fadeDuration
         */
        public static final int GenericDraweeView_fadeDuration = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#failureImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:failureImage
         */
        public static final int GenericDraweeView_failureImage = 6;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#failureImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:failureImageScaleType
         */
        public static final int GenericDraweeView_failureImageScaleType = 7;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#overlayImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:overlayImage
         */
        public static final int GenericDraweeView_overlayImage = 13;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#placeholderImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:placeholderImage
         */
        public static final int GenericDraweeView_placeholderImage = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#placeholderImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:placeholderImageScaleType
         */
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#pressedStateOverlayImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:pressedStateOverlayImage
         */
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#progressBarAutoRotateInterval}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:progressBarAutoRotateInterval
         */
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#progressBarImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:progressBarImage
         */
        public static final int GenericDraweeView_progressBarImage = 8;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#progressBarImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:progressBarImageScaleType
         */
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#retryImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:retryImage
         */
        public static final int GenericDraweeView_retryImage = 4;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#retryImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:retryImageScaleType
         */
        public static final int GenericDraweeView_retryImageScaleType = 5;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundAsCircle}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundAsCircle
         */
        public static final int GenericDraweeView_roundAsCircle = 15;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundBottomLeft}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundBottomLeft
         */
        public static final int GenericDraweeView_roundBottomLeft = 20;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundBottomRight}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundBottomRight
         */
        public static final int GenericDraweeView_roundBottomRight = 19;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundTopLeft}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundTopLeft
         */
        public static final int GenericDraweeView_roundTopLeft = 17;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundTopRight}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundTopRight
         */
        public static final int GenericDraweeView_roundTopRight = 18;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundWithOverlayColor}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundWithOverlayColor
         */
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundedCornerRadius}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundedCornerRadius
         */
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundingBorderColor}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundingBorderColor
         */
        public static final int GenericDraweeView_roundingBorderColor = 23;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundingBorderPadding}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundingBorderPadding
         */
        public static final int GenericDraweeView_roundingBorderPadding = 24;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#roundingBorderWidth}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:roundingBorderWidth
         */
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#viewAspectRatio}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:viewAspectRatio
         */
        public static final int GenericDraweeView_viewAspectRatio = 1;
        /** Attributes that can be used with a LoadingImageView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #LoadingImageView_circleCrop sg.obsatix.yoyotaxidriver:circleCrop}</code></td><td></td></tr>
         <tr><td><code>{@link #LoadingImageView_imageAspectRatio sg.obsatix.yoyotaxidriver:imageAspectRatio}</code></td><td></td></tr>
         <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust sg.obsatix.yoyotaxidriver:imageAspectRatioAdjust}</code></td><td></td></tr>
         </table>
         @see #LoadingImageView_circleCrop
         @see #LoadingImageView_imageAspectRatio
         @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
                2130771999, 2130772000, 2130772001
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#circleCrop}
         * attribute's value can be found in the {@link #LoadingImageView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:circleCrop
         */
        public static final int LoadingImageView_circleCrop = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#imageAspectRatio}
         * attribute's value can be found in the {@link #LoadingImageView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:imageAspectRatio
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#imageAspectRatioAdjust}
         * attribute's value can be found in the {@link #LoadingImageView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:imageAspectRatioAdjust
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a MapAttrs.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #MapAttrs_ambientEnabled sg.obsatix.yoyotaxidriver:ambientEnabled}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraBearing sg.obsatix.yoyotaxidriver:cameraBearing}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraTargetLat sg.obsatix.yoyotaxidriver:cameraTargetLat}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraTargetLng sg.obsatix.yoyotaxidriver:cameraTargetLng}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraTilt sg.obsatix.yoyotaxidriver:cameraTilt}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraZoom sg.obsatix.yoyotaxidriver:cameraZoom}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_liteMode sg.obsatix.yoyotaxidriver:liteMode}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_mapType sg.obsatix.yoyotaxidriver:mapType}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiCompass sg.obsatix.yoyotaxidriver:uiCompass}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiMapToolbar sg.obsatix.yoyotaxidriver:uiMapToolbar}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiRotateGestures sg.obsatix.yoyotaxidriver:uiRotateGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiScrollGestures sg.obsatix.yoyotaxidriver:uiScrollGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiTiltGestures sg.obsatix.yoyotaxidriver:uiTiltGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiZoomControls sg.obsatix.yoyotaxidriver:uiZoomControls}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiZoomGestures sg.obsatix.yoyotaxidriver:uiZoomGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_useViewLifecycle sg.obsatix.yoyotaxidriver:useViewLifecycle}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_zOrderOnTop sg.obsatix.yoyotaxidriver:zOrderOnTop}</code></td><td></td></tr>
         </table>
         @see #MapAttrs_ambientEnabled
         @see #MapAttrs_cameraBearing
         @see #MapAttrs_cameraTargetLat
         @see #MapAttrs_cameraTargetLng
         @see #MapAttrs_cameraTilt
         @see #MapAttrs_cameraZoom
         @see #MapAttrs_liteMode
         @see #MapAttrs_mapType
         @see #MapAttrs_uiCompass
         @see #MapAttrs_uiMapToolbar
         @see #MapAttrs_uiRotateGestures
         @see #MapAttrs_uiScrollGestures
         @see #MapAttrs_uiTiltGestures
         @see #MapAttrs_uiZoomControls
         @see #MapAttrs_uiZoomGestures
         @see #MapAttrs_useViewLifecycle
         @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
                2130772002, 2130772003, 2130772004, 2130772005,
                2130772006, 2130772007, 2130772008, 2130772009,
                2130772010, 2130772011, 2130772012, 2130772013,
                2130772014, 2130772015, 2130772016, 2130772017,
                2130772018
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ambientEnabled}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ambientEnabled
         */
        public static final int MapAttrs_ambientEnabled = 16;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#cameraBearing}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:cameraBearing
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#cameraTargetLat}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:cameraTargetLat
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#cameraTargetLng}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:cameraTargetLng
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#cameraTilt}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:cameraTilt
         */
        public static final int MapAttrs_cameraTilt = 4;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#cameraZoom}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:cameraZoom
         */
        public static final int MapAttrs_cameraZoom = 5;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#liteMode}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:liteMode
         */
        public static final int MapAttrs_liteMode = 6;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#mapType}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:mapType
         */
        public static final int MapAttrs_mapType = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#uiCompass}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:uiCompass
         */
        public static final int MapAttrs_uiCompass = 7;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#uiMapToolbar}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:uiMapToolbar
         */
        public static final int MapAttrs_uiMapToolbar = 15;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#uiRotateGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:uiRotateGestures
         */
        public static final int MapAttrs_uiRotateGestures = 8;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#uiScrollGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:uiScrollGestures
         */
        public static final int MapAttrs_uiScrollGestures = 9;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#uiTiltGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:uiTiltGestures
         */
        public static final int MapAttrs_uiTiltGestures = 10;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#uiZoomControls}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:uiZoomControls
         */
        public static final int MapAttrs_uiZoomControls = 11;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#uiZoomGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:uiZoomGestures
         */
        public static final int MapAttrs_uiZoomGestures = 12;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#useViewLifecycle}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:useViewLifecycle
         */
        public static final int MapAttrs_useViewLifecycle = 13;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#zOrderOnTop}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:zOrderOnTop
         */
        public static final int MapAttrs_zOrderOnTop = 14;
        /**
         * Attributes that can be used with a MySwitch.
         */
        public static final int[] MySwitch = {
                2130772019, 2130772020, 2130772021, 2130772022,
                2130772023, 2130772024, 2130772025, 2130772026,
                2130772027, 2130772028, 2130772029, 2130772030,
                2130772031, 2130772032, 2130772033, 2130772034,
                2130772035, 2130772036, 2130772037
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#backgroundMask}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:backgroundMask
         */
        public static final int MySwitch_backgroundMask = 18;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#drawableOff}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:drawableOff
         */
        public static final int MySwitch_drawableOff = 5;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#drawableOn}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:drawableOn
         */
        public static final int MySwitch_drawableOn = 4;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#leftBackground}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:leftBackground
         */
        public static final int MySwitch_leftBackground = 16;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#orientation}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:orientation
         */
        public static final int MySwitch_orientation = 15;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#pushStyle}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:pushStyle
         */
        public static final int MySwitch_pushStyle = 6;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rightBackground}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:rightBackground
         */
        public static final int MySwitch_rightBackground = 17;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#switchMinHeight}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:switchMinHeight
         */
        public static final int MySwitch_switchMinHeight = 13;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#switchMinWidth}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:switchMinWidth
         */
        public static final int MySwitch_switchMinWidth = 12;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#switchPadding}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:switchPadding
         */
        public static final int MySwitch_switchPadding = 14;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#switchTextAppearanceAttrib}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:switchTextAppearanceAttrib
         */
        public static final int MySwitch_switchTextAppearanceAttrib = 11;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textOff}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textOff
         */
        public static final int MySwitch_textOff = 3;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textOn}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textOn
         */
        public static final int MySwitch_textOn = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textOnThumb}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textOnThumb
         */
        public static final int MySwitch_textOnThumb = 7;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#thumb}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:thumb
         */
        public static final int MySwitch_thumb = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#thumbExtraMovement}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:thumbExtraMovement
         */
        public static final int MySwitch_thumbExtraMovement = 8;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#thumbTextPadding}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:thumbTextPadding
         */
        public static final int MySwitch_thumbTextPadding = 9;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#track}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:track
         */
        public static final int MySwitch_track = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#trackTextPadding}
         * attribute's value can be found in the {@link #MySwitch} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:trackTextPadding
         */
        public static final int MySwitch_trackTextPadding = 10;
        /** Attributes that can be used with a ParallaxScroll.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #ParallaxScroll_alpha_factor sg.obsatix.yoyotaxidriver:alpha_factor}</code></td><td></td></tr>
         <tr><td><code>{@link #ParallaxScroll_circular_parallax sg.obsatix.yoyotaxidriver:circular_parallax}</code></td><td> Turns on and off circular scrolling </td></tr>
         <tr><td><code>{@link #ParallaxScroll_inner_parallax_factor sg.obsatix.yoyotaxidriver:inner_parallax_factor}</code></td><td> Sets view named inner_parallax_factor ratio. </td></tr>
         <tr><td><code>{@link #ParallaxScroll_parallax_factor sg.obsatix.yoyotaxidriver:parallax_factor}</code></td><td> Sets global parallax ratio. </td></tr>
         <tr><td><code>{@link #ParallaxScroll_parallax_views_num sg.obsatix.yoyotaxidriver:parallax_views_num}</code></td><td> Sets the global view named parallax_views_num </td></tr>
         </table>
         @see #ParallaxScroll_alpha_factor
         @see #ParallaxScroll_circular_parallax
         @see #ParallaxScroll_inner_parallax_factor
         @see #ParallaxScroll_parallax_factor
         @see #ParallaxScroll_parallax_views_num
         */
        public static final int[] ParallaxScroll = {
                2130772038, 2130772039, 2130772040, 2130772041,
                2130772042
        };
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#alpha_factor}
         * attribute's value can be found in the {@link #ParallaxScroll} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:alpha_factor
         */
        public static final int ParallaxScroll_alpha_factor = 1;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#circular_parallax}
         * attribute's value can be found in the {@link #ParallaxScroll} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:circular_parallax
         */
        public static final int ParallaxScroll_circular_parallax = 4;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#inner_parallax_factor}
         * attribute's value can be found in the {@link #ParallaxScroll} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:inner_parallax_factor
         */
        public static final int ParallaxScroll_inner_parallax_factor = 2;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#parallax_factor}
         * attribute's value can be found in the {@link #ParallaxScroll} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:parallax_factor
         */
        public static final int ParallaxScroll_parallax_factor = 0;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#parallax_views_num}
         * attribute's value can be found in the {@link #ParallaxScroll} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:parallax_views_num
         */
        public static final int ParallaxScroll_parallax_views_num = 3;
        /** Attributes that can be used with a PullToRefreshHeader.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrHeaderBackground sg.obsatix.yoyotaxidriver:ptrHeaderBackground}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrHeaderHeight sg.obsatix.yoyotaxidriver:ptrHeaderHeight}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrHeaderTitleTextAppearance sg.obsatix.yoyotaxidriver:ptrHeaderTitleTextAppearance}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrProgressBarColor sg.obsatix.yoyotaxidriver:ptrProgressBarColor}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrProgressBarHeight sg.obsatix.yoyotaxidriver:ptrProgressBarHeight}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrProgressBarStyle sg.obsatix.yoyotaxidriver:ptrProgressBarStyle}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrPullText sg.obsatix.yoyotaxidriver:ptrPullText}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrRefreshingText sg.obsatix.yoyotaxidriver:ptrRefreshingText}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefreshHeader_ptrReleaseText sg.obsatix.yoyotaxidriver:ptrReleaseText}</code></td><td></td></tr>
         </table>
         @see #PullToRefreshHeader_ptrHeaderBackground
         @see #PullToRefreshHeader_ptrHeaderHeight
         @see #PullToRefreshHeader_ptrHeaderTitleTextAppearance
         @see #PullToRefreshHeader_ptrProgressBarColor
         @see #PullToRefreshHeader_ptrProgressBarHeight
         @see #PullToRefreshHeader_ptrProgressBarStyle
         @see #PullToRefreshHeader_ptrPullText
         @see #PullToRefreshHeader_ptrRefreshingText
         @see #PullToRefreshHeader_ptrReleaseText
         */
        public static final int[] PullToRefreshHeader = {
                2130772043, 2130772044, 2130772045, 2130772046,
                2130772047, 2130772048, 2130772049, 2130772050,
                2130772051
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrHeaderBackground}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrHeaderBackground
         */
        public static final int PullToRefreshHeader_ptrHeaderBackground = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrHeaderHeight}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrHeaderHeight
         */
        public static final int PullToRefreshHeader_ptrHeaderHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrHeaderTitleTextAppearance}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrHeaderTitleTextAppearance
         */
        public static final int PullToRefreshHeader_ptrHeaderTitleTextAppearance = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrProgressBarColor}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrProgressBarColor
         */
        public static final int PullToRefreshHeader_ptrProgressBarColor = 3;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrProgressBarHeight}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrProgressBarHeight
         */
        public static final int PullToRefreshHeader_ptrProgressBarHeight = 5;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrProgressBarStyle}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrProgressBarStyle
         */
        public static final int PullToRefreshHeader_ptrProgressBarStyle = 4;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrPullText}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrPullText
         */
        public static final int PullToRefreshHeader_ptrPullText = 6;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrRefreshingText}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrRefreshingText
         */
        public static final int PullToRefreshHeader_ptrRefreshingText = 7;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrReleaseText}
         * attribute's value can be found in the {@link #PullToRefreshHeader} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrReleaseText
         */
        public static final int PullToRefreshHeader_ptrReleaseText = 8;
        /** Attributes that can be used with a PullToRefreshView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #PullToRefreshView_ptrViewDelegateClass sg.obsatix.yoyotaxidriver:ptrViewDelegateClass}</code></td><td></td></tr>
         </table>
         @see #PullToRefreshView_ptrViewDelegateClass
         */
        public static final int[] PullToRefreshView = {
                2130772052
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#ptrViewDelegateClass}
         * attribute's value can be found in the {@link #PullToRefreshView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:ptrViewDelegateClass
         */
        public static final int PullToRefreshView_ptrViewDelegateClass = 0;
        /** Attributes that can be used with a RippleBackground.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #RippleBackground_rb_color sg.obsatix.yoyotaxidriver:rb_color}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleBackground_rb_duration sg.obsatix.yoyotaxidriver:rb_duration}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleBackground_rb_radius sg.obsatix.yoyotaxidriver:rb_radius}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleBackground_rb_rippleAmount sg.obsatix.yoyotaxidriver:rb_rippleAmount}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleBackground_rb_scale sg.obsatix.yoyotaxidriver:rb_scale}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleBackground_rb_strokeWidth sg.obsatix.yoyotaxidriver:rb_strokeWidth}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleBackground_rb_type sg.obsatix.yoyotaxidriver:rb_type}</code></td><td></td></tr>
         </table>
         @see #RippleBackground_rb_color
         @see #RippleBackground_rb_duration
         @see #RippleBackground_rb_radius
         @see #RippleBackground_rb_rippleAmount
         @see #RippleBackground_rb_scale
         @see #RippleBackground_rb_strokeWidth
         @see #RippleBackground_rb_type
         */
        public static final int[] RippleBackground = {
                2130772053, 2130772054, 2130772055, 2130772056,
                2130772057, 2130772058, 2130772059
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rb_color}
         * attribute's value can be found in the {@link #RippleBackground} array.
         * <p/>
         * rb_color
         *
         * @attr description
         * ripple color
         * @attr name sg.obsatix.yoyotaxidriver:rb_color
         */
        public static final int RippleBackground_rb_color = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rb_duration}
         * attribute's value can be found in the {@link #RippleBackground} array.
         * <p/>
         * rb_duration
         *
         * @attr description
         * ripple animation duration
         * @attr name sg.obsatix.yoyotaxidriver:rb_duration
         */
        public static final int RippleBackground_rb_duration = 3;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rb_radius}
         * attribute's value can be found in the {@link #RippleBackground} array.
         * <p/>
         * rb_radius
         *
         * @attr description
         * ripple radius in dp
         * @attr name sg.obsatix.yoyotaxidriver:rb_radius
         */
        public static final int RippleBackground_rb_radius = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rb_rippleAmount}
         * attribute's value can be found in the {@link #RippleBackground} array.
         * <p/>
         * rb_rippleAmount
         *
         * @attr description
         * number of ripples
         * @attr name sg.obsatix.yoyotaxidriver:rb_rippleAmount
         */
        public static final int RippleBackground_rb_rippleAmount = 4;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rb_scale}
         * attribute's value can be found in the {@link #RippleBackground} array.
         * <p/>
         * rb_scale
         *
         * @attr description
         * ripple scale
         * @attr name sg.obsatix.yoyotaxidriver:rb_scale
         */
        public static final int RippleBackground_rb_scale = 5;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rb_strokeWidth}
         * attribute's value can be found in the {@link #RippleBackground} array.
         * <p/>
         * rb_strokeWidth
         *
         * @attr description
         * ripple stroke width in dp
         * @attr name sg.obsatix.yoyotaxidriver:rb_strokeWidth
         */
        public static final int RippleBackground_rb_strokeWidth = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rb_type}
         * attribute's value can be found in the {@link #RippleBackground} array.
         * <p/>
         * rb_type
         *
         * @attr description
         * Type of background, can be set to strokeRipple or fillRipple
         * @attr name sg.obsatix.yoyotaxidriver:rb_type
         */
        public static final int RippleBackground_rb_type = 6;
        /** Attributes that can be used with a RippleView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #RippleView_rv_alpha sg.obsatix.yoyotaxidriver:rv_alpha}</code></td><td>The maximum alpha of ripple</td></tr>
         <tr><td><code>{@link #RippleView_rv_centered sg.obsatix.yoyotaxidriver:rv_centered}</code></td><td>Whether or not the ripple outreaches to the view's border</td></tr>
         <tr><td><code>{@link #RippleView_rv_color sg.obsatix.yoyotaxidriver:rv_color}</code></td><td>The color of ripple</td></tr>
         <tr><td><code>{@link #RippleView_rv_framerate sg.obsatix.yoyotaxidriver:rv_framerate}</code></td><td>Number of frames per second</td></tr>
         <tr><td><code>{@link #RippleView_rv_rippleDuration sg.obsatix.yoyotaxidriver:rv_rippleDuration}</code></td><td>The duration of ripple in millisecond</td></tr>
         <tr><td><code>{@link #RippleView_rv_ripplePadding sg.obsatix.yoyotaxidriver:rv_ripplePadding}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleView_rv_type sg.obsatix.yoyotaxidriver:rv_type}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleView_rv_zoom sg.obsatix.yoyotaxidriver:rv_zoom}</code></td><td></td></tr>
         <tr><td><code>{@link #RippleView_rv_zoomDuration sg.obsatix.yoyotaxidriver:rv_zoomDuration}</code></td><td>The duration of zoom in millisecond|s</td></tr>
         <tr><td><code>{@link #RippleView_rv_zoomScale sg.obsatix.yoyotaxidriver:rv_zoomScale}</code></td><td></td></tr>
         </table>
         @see #RippleView_rv_alpha
         @see #RippleView_rv_centered
         @see #RippleView_rv_color
         @see #RippleView_rv_framerate
         @see #RippleView_rv_rippleDuration
         @see #RippleView_rv_ripplePadding
         @see #RippleView_rv_type
         @see #RippleView_rv_zoom
         @see #RippleView_rv_zoomDuration
         @see #RippleView_rv_zoomScale
         */
        public static final int[] RippleView = {
                2130772060, 2130772061, 2130772062, 2130772063,
                2130772064, 2130772065, 2130772066, 2130772067,
                2130772068, 2130772069
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_alpha}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_alpha
         *
         * @attr description
         * The maximum alpha of ripple
         * @attr name sg.obsatix.yoyotaxidriver:rv_alpha
         */
        public static final int RippleView_rv_alpha = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_centered}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_centered
         *
         * @attr description
         * Whether or not the ripple outreaches to the view's border
         * @attr name sg.obsatix.yoyotaxidriver:rv_centered
         */
        public static final int RippleView_rv_centered = 5;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_color}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_color
         *
         * @attr description
         * The color of ripple
         * @attr name sg.obsatix.yoyotaxidriver:rv_color
         */
        public static final int RippleView_rv_color = 4;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_framerate}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_framerate
         *
         * @attr description
         * Number of frames per second
         * @attr name sg.obsatix.yoyotaxidriver:rv_framerate
         */
        public static final int RippleView_rv_framerate = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_rippleDuration}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_rippleDuration
         *
         * @attr description
         * The duration of ripple in millisecond
         * @attr name sg.obsatix.yoyotaxidriver:rv_rippleDuration
         */
        public static final int RippleView_rv_rippleDuration = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_ripplePadding}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_ripplePadding
         *
         * @attr description
         * ripple outer padding
         * @attr name sg.obsatix.yoyotaxidriver:rv_ripplePadding
         */
        public static final int RippleView_rv_ripplePadding = 7;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_type}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_type
         *
         * @attr description
         * ripple style
         * @attr name sg.obsatix.yoyotaxidriver:rv_type
         */
        public static final int RippleView_rv_type = 6;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_zoom}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_zoom
         *
         * @attr description
         * ripple zoom
         * @attr name sg.obsatix.yoyotaxidriver:rv_zoom
         */
        public static final int RippleView_rv_zoom = 8;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_zoomDuration}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_zoomDuration
         *
         * @attr description
         * The duration of zoom in millisecond|s
         * @attr name sg.obsatix.yoyotaxidriver:rv_zoomDuration
         */
        public static final int RippleView_rv_zoomDuration = 3;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#rv_zoomScale}
         * attribute's value can be found in the {@link #RippleView} array.
         * <p/>
         * rv_zoomScale
         *
         * @attr description
         * ripple zoom scale
         * @attr name sg.obsatix.yoyotaxidriver:rv_zoomScale
         */
        public static final int RippleView_rv_zoomScale = 9;
        /**
         * Attributes that can be used with a SignInButton.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SignInButton_buttonSize sg.obsatix.yoyotaxidriver:buttonSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #SignInButton_colorScheme sg.obsatix.yoyotaxidriver:colorScheme}</code></td><td></td></tr>
         * <tr><td><code>{@link #SignInButton_scopeUris sg.obsatix.yoyotaxidriver:scopeUris}</code></td><td></td></tr>
         * </table>
         *
         * @see #SignInButton_buttonSize
         * @see #SignInButton_colorScheme
         * @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
                2130772070, 2130772071, 2130772072
        };
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#buttonSize}
         * attribute's value can be found in the {@link #SignInButton} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:buttonSize
         */
        public static final int SignInButton_buttonSize = 0;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#colorScheme}
         * attribute's value can be found in the {@link #SignInButton} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:colorScheme
         */
        public static final int SignInButton_colorScheme = 1;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#scopeUris}
         * attribute's value can be found in the {@link #SignInButton} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:scopeUris
         */
        public static final int SignInButton_scopeUris = 2;
        /** Attributes that can be used with a SmoothProgressBar.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #SmoothProgressBar_spbStyle sg.obsatix.yoyotaxidriver:spbStyle}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_color sg.obsatix.yoyotaxidriver:spb_color}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_colors sg.obsatix.yoyotaxidriver:spb_colors}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_interpolator sg.obsatix.yoyotaxidriver:spb_interpolator}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_mirror_mode sg.obsatix.yoyotaxidriver:spb_mirror_mode}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_reversed sg.obsatix.yoyotaxidriver:spb_reversed}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_sections_count sg.obsatix.yoyotaxidriver:spb_sections_count}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_speed sg.obsatix.yoyotaxidriver:spb_speed}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_stroke_separator_length sg.obsatix.yoyotaxidriver:spb_stroke_separator_length}</code></td><td></td></tr>
         <tr><td><code>{@link #SmoothProgressBar_spb_stroke_width sg.obsatix.yoyotaxidriver:spb_stroke_width}</code></td><td></td></tr>
         </table>
         @see #SmoothProgressBar_spbStyle
         @see #SmoothProgressBar_spb_color
         @see #SmoothProgressBar_spb_colors
         @see #SmoothProgressBar_spb_interpolator
         @see #SmoothProgressBar_spb_mirror_mode
         @see #SmoothProgressBar_spb_reversed
         @see #SmoothProgressBar_spb_sections_count
         @see #SmoothProgressBar_spb_speed
         @see #SmoothProgressBar_spb_stroke_separator_length
         @see #SmoothProgressBar_spb_stroke_width
         */
        public static final int[] SmoothProgressBar = {
                2130772073, 2130772074, 2130772075, 2130772076,
                2130772077, 2130772078, 2130772079, 2130772080,
                2130772081, 2130772082
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spbStyle}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spbStyle
         */
        public static final int SmoothProgressBar_spbStyle = 0;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_color}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_color
         */
        public static final int SmoothProgressBar_spb_color = 1;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_colors}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_colors
         */
        public static final int SmoothProgressBar_spb_colors = 9;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_interpolator}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_interpolator
         */
        public static final int SmoothProgressBar_spb_interpolator = 6;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_mirror_mode}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_mirror_mode
         */
        public static final int SmoothProgressBar_spb_mirror_mode = 8;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_reversed}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_reversed
         */
        public static final int SmoothProgressBar_spb_reversed = 7;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_sections_count}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_sections_count
         */
        public static final int SmoothProgressBar_spb_sections_count = 4;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_speed}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_speed
         */
        public static final int SmoothProgressBar_spb_speed = 5;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_stroke_separator_length}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_stroke_separator_length
         */
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        /**
         * <p>
         * <p/>
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#spb_stroke_width}
         * attribute's value can be found in the {@link #SmoothProgressBar} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:spb_stroke_width
         */
        public static final int SmoothProgressBar_spb_stroke_width = 2;
        /** Attributes that can be used with a StickyListHeadersListView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_cacheColorHint android:cacheColorHint}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_choiceMode android:choiceMode}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_clipToPadding android:clipToPadding}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_divider android:divider}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_dividerHeight android:dividerHeight}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_drawSelectorOnTop android:drawSelectorOnTop}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_fadingEdgeLength android:fadingEdgeLength}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_fastScrollAlwaysVisible android:fastScrollAlwaysVisible}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_fastScrollEnabled android:fastScrollEnabled}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_listSelector android:listSelector}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_overScrollMode android:overScrollMode}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_padding android:padding}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_paddingBottom android:paddingBottom}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_paddingLeft android:paddingLeft}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_paddingRight android:paddingRight}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_paddingTop android:paddingTop}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_requiresFadingEdge android:requiresFadingEdge}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_scrollbarStyle android:scrollbarStyle}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_scrollbars android:scrollbars}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_android_scrollingCache android:scrollingCache}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_hasStickyHeaders sg.obsatix.yoyotaxidriver:hasStickyHeaders}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyListHeadersListView_isDrawingListUnderStickyHeader sg.obsatix.yoyotaxidriver:isDrawingListUnderStickyHeader}</code></td><td></td></tr>
         </table>
         @see #StickyListHeadersListView_android_cacheColorHint
         @see #StickyListHeadersListView_android_choiceMode
         @see #StickyListHeadersListView_android_clipToPadding
         @see #StickyListHeadersListView_android_divider
         @see #StickyListHeadersListView_android_dividerHeight
         @see #StickyListHeadersListView_android_drawSelectorOnTop
         @see #StickyListHeadersListView_android_fadingEdgeLength
         @see #StickyListHeadersListView_android_fastScrollAlwaysVisible
         @see #StickyListHeadersListView_android_fastScrollEnabled
         @see #StickyListHeadersListView_android_listSelector
         @see #StickyListHeadersListView_android_overScrollMode
         @see #StickyListHeadersListView_android_padding
         @see #StickyListHeadersListView_android_paddingBottom
         @see #StickyListHeadersListView_android_paddingLeft
         @see #StickyListHeadersListView_android_paddingRight
         @see #StickyListHeadersListView_android_paddingTop
         @see #StickyListHeadersListView_android_requiresFadingEdge
         @see #StickyListHeadersListView_android_scrollbarStyle
         @see #StickyListHeadersListView_android_scrollbars
         @see #StickyListHeadersListView_android_scrollingCache
         @see #StickyListHeadersListView_hasStickyHeaders
         @see #StickyListHeadersListView_isDrawingListUnderStickyHeader
         */
        public static final int[] StickyListHeadersListView = {
                16842879, 16842965, 16842966, 16842967,
                16842968, 16842969, 16842974, 16842976,
                16842987, 16843003, 16843004, 16843006,
                16843009, 16843049, 16843050, 16843051,
                16843302, 16843457, 16843573, 16843685,
                2130772083, 2130772084
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#cacheColorHint}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:cacheColorHint
         */
        public static final int StickyListHeadersListView_android_cacheColorHint = 12;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#choiceMode}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:choiceMode
         */
        public static final int StickyListHeadersListView_android_choiceMode = 15;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#clipToPadding}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:clipToPadding
         */
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#divider}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:divider
         */
        public static final int StickyListHeadersListView_android_divider = 13;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#dividerHeight}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:dividerHeight
         */
        public static final int StickyListHeadersListView_android_dividerHeight = 14;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#drawSelectorOnTop}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:drawSelectorOnTop
         */
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:fadingEdgeLength
         */
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fastScrollAlwaysVisible}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:fastScrollAlwaysVisible
         */
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 18;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fastScrollEnabled}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:fastScrollEnabled
         */
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 16;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#listSelector}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:listSelector
         */
        public static final int StickyListHeadersListView_android_listSelector = 9;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#overScrollMode}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:overScrollMode
         */
        public static final int StickyListHeadersListView_android_overScrollMode = 17;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#padding}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:padding
         */
        public static final int StickyListHeadersListView_android_padding = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#paddingBottom}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:paddingBottom
         */
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#paddingLeft}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:paddingLeft
         */
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#paddingRight}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:paddingRight
         */
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#paddingTop}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:paddingTop
         */
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:requiresFadingEdge
         */
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 19;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#scrollbarStyle}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:scrollbarStyle
         */
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#scrollbars}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:scrollbars
         */
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#scrollingCache}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name android:scrollingCache
         */
        public static final int StickyListHeadersListView_android_scrollingCache = 11;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#hasStickyHeaders}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:hasStickyHeaders
         */
        public static final int StickyListHeadersListView_hasStickyHeaders = 20;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#isDrawingListUnderStickyHeader}
         * attribute's value can be found in the {@link #StickyListHeadersListView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:isDrawingListUnderStickyHeader
         */
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 21;
        /** Attributes used to style the sticky header of a StickyScrollView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #StickyScrollView_stuckShadowDrawable sg.obsatix.yoyotaxidriver:stuckShadowDrawable}</code></td><td></td></tr>
         <tr><td><code>{@link #StickyScrollView_stuckShadowHeight sg.obsatix.yoyotaxidriver:stuckShadowHeight}</code></td><td></td></tr>
         </table>
         @see #StickyScrollView_stuckShadowDrawable
         @see #StickyScrollView_stuckShadowHeight
         */
        public static final int[] StickyScrollView = {
                2130772085, 2130772086
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#stuckShadowDrawable}
         * attribute's value can be found in the {@link #StickyScrollView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:stuckShadowDrawable
         */
        public static final int StickyScrollView_stuckShadowDrawable = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#stuckShadowHeight}
         * attribute's value can be found in the {@link #StickyScrollView} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:stuckShadowHeight
         */
        public static final int StickyScrollView_stuckShadowHeight = 0;
        /** Attributes that can be used with a Theme.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #Theme_circularImageViewStyle sg.obsatix.yoyotaxidriver:circularImageViewStyle}</code></td><td></td></tr>
         </table>
         @see #Theme_circularImageViewStyle
         */
        public static final int[] Theme = {
                2130772087
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#circularImageViewStyle}
         * attribute's value can be found in the {@link #Theme} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:circularImageViewStyle
         */
        public static final int Theme_circularImageViewStyle = 0;
        /** Attributes that can be used with a mySwitchTextAppearanceAttrib.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColor sg.obsatix.yoyotaxidriver:textColor}</code></td><td></td></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColorHighlight sg.obsatix.yoyotaxidriver:textColorHighlight}</code></td><td></td></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColorHint sg.obsatix.yoyotaxidriver:textColorHint}</code></td><td></td></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColorLink sg.obsatix.yoyotaxidriver:textColorLink}</code></td><td></td></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textOffColor sg.obsatix.yoyotaxidriver:textOffColor}</code></td><td></td></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textSize sg.obsatix.yoyotaxidriver:textSize}</code></td><td></td></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textStyle sg.obsatix.yoyotaxidriver:textStyle}</code></td><td></td></tr>
         <tr><td><code>{@link #mySwitchTextAppearanceAttrib_typeface sg.obsatix.yoyotaxidriver:typeface}</code></td><td></td></tr>
         </table>
         @see #mySwitchTextAppearanceAttrib_textColor
         @see #mySwitchTextAppearanceAttrib_textColorHighlight
         @see #mySwitchTextAppearanceAttrib_textColorHint
         @see #mySwitchTextAppearanceAttrib_textColorLink
         @see #mySwitchTextAppearanceAttrib_textOffColor
         @see #mySwitchTextAppearanceAttrib_textSize
         @see #mySwitchTextAppearanceAttrib_textStyle
         @see #mySwitchTextAppearanceAttrib_typeface
         */
        public static final int[] mySwitchTextAppearanceAttrib = {
                2130772088, 2130772089, 2130772090, 2130772091,
                2130772092, 2130772093, 2130772094, 2130772095
        };
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textColor}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textColor
         */
        public static final int mySwitchTextAppearanceAttrib_textColor = 0;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textColorHighlight}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textColorHighlight
         */
        public static final int mySwitchTextAppearanceAttrib_textColorHighlight = 5;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textColorHint}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textColorHint
         */
        public static final int mySwitchTextAppearanceAttrib_textColorHint = 6;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textColorLink}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textColorLink
         */
        public static final int mySwitchTextAppearanceAttrib_textColorLink = 7;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textOffColor}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textOffColor
         */
        public static final int mySwitchTextAppearanceAttrib_textOffColor = 1;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textSize}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textSize
         */
        public static final int mySwitchTextAppearanceAttrib_textSize = 2;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#textStyle}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:textStyle
         */
        public static final int mySwitchTextAppearanceAttrib_textStyle = 3;
        /**
         * <p>This symbol is the offset where the {@link sg.obsatix.yoyotaxidriver.R.attr#typeface}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         *
         * @attr name sg.obsatix.yoyotaxidriver:typeface
         */
        public static final int mySwitchTextAppearanceAttrib_typeface = 4;
    }
}
