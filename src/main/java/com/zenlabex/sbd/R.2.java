package com.zenlabex.sbd;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int fade_in = 2130772010;
        public static int fade_out = 2130772011;
        public static int left_to_right = 2130772017;
        public static int right_to_left = 2130772033;
        public static int slide_in = 2130772034;
        public static int slide_out = 2130772035;
        public static int ssbd_slide_in_left = 2130772036;
        public static int ssbd_slide_in_right = 2130772037;
        public static int ssbd_slide_out_left = 2130772038;
        public static int ssbd_slide_out_right = 2130772039;

        private anim() {
        }
    }

    public static final class animator {
        public static int ssbd_enter_from_left = 2130837538;
        public static int ssbd_enter_from_right = 2130837539;
        public static int ssbd_exit_to_left = 2130837540;
        public static int ssbd_exit_to_right = 2130837541;

        private animator() {
        }
    }

    public static final class color {
        public static int ssbd_theme = 2131034910;

        private color() {
        }
    }

    public static final class drawable {
        public static int ssbd_close = 2131165611;
        public static int ssbd_curve_shape = 2131165612;
        public static int ssbd_error_warning = 2131165613;
        public static int ssbd_error_warnings = 2131165614;
        public static int ssbd_flashlight_off = 2131165615;
        public static int ssbd_flashlight_on = 2131165616;
        public static int ssbd_green_border = 2131165617;
        public static int ssbd_green_tick = 2131165618;
        public static int ssbd_header_chs = 2131165619;
        public static int ssbd_header_cht = 2131165620;
        public static int ssbd_header_eng = 2131165621;
        public static int ssbd_mrz_opacity = 2131165624;
        public static int ssbd_progress_bar_1 = 2131165625;
        public static int ssbd_progress_bar_1_br = 2131165626;
        public static int ssbd_progress_bar_1_ci = 2131165627;
        public static int ssbd_progress_bar_1_hb = 2131165628;
        public static int ssbd_progress_bar_1_hx = 2131165629;
        public static int ssbd_progress_bar_1_sq = 2131165630;
        public static int ssbd_progress_bar_2 = 2131165631;
        public static int ssbd_progress_bar_2_br = 2131165632;
        public static int ssbd_progress_bar_2_ci = 2131165633;
        public static int ssbd_progress_bar_2_hb = 2131165634;
        public static int ssbd_progress_bar_2_hx = 2131165635;
        public static int ssbd_progress_bar_2_sq = 2131165636;
        public static int ssbd_reading_icon = 2131165637;
        public static int ssbd_shadow = 2131165640;
        public static int ssbd_tick_success = 2131165641;
        public static int ssbd_white_border = 2131165642;

        private drawable() {
        }
    }

    public static final class font {
        public static int helvetica = 2131230728;
        public static int meliteheihk = 2131230729;
        public static int montserrat_regular = 2131230730;
        public static int notosans = 2131230731;
        public static int notosans_bold = 2131230732;
        public static int pluto = 2131230733;
        public static int pluto_bold = 2131230734;
        public static int pluto_medium = 2131230735;
        public static int proximanova_bold = 2131230737;
        public static int proximanova_regular = 2131230738;
        public static int roboto_regular = 2131230739;
        public static int sigvar_serial_bold = 2131230740;
        public static int sigvar_serial_regular = 2131230741;

        private font() {
        }
    }

    public static final class id {
        public static int SCROLLER_ID = 2131296263;
        public static int aa_header_1 = 2131296272;
        public static int camera_source_preview = 2131296396;
        public static int closeBtn = 2131296430;
        public static int dialog_button = 2131296511;
        public static int dialog_image = 2131296512;
        public static int dialog_text_bottom = 2131296513;
        public static int dialog_text_top = 2131296514;
        public static int dialog_title = 2131296515;
        public static int focus_green = 2131296575;
        public static int focus_segment = 2131296576;
        public static int fragmentRetrieveTravelDocument = 2131296579;
        public static int fragmentSacnMRZContainerView = 2131296580;
        public static int graphics_overlay = 2131296592;
        public static int greenBorder = 2131296593;
        public static int green_tick = 2131296594;
        public static int htmlView = 2131296613;
        public static int leaveText = 2131296679;
        public static int loading = 2131296703;
        public static int mainLayout = 2131296708;
        public static int mrz_opacity = 2131296749;
        public static int my_toolbar = 2131296775;
        public static int overlay = 2131296815;
        public static int progress_bar_1 = 2131296839;
        public static int progress_bar_2 = 2131296840;
        public static int readChipAnimationView = 2131296850;
        public static int readChipBtn = 2131296851;
        public static int read_desc = 2131296852;
        public static int read_header = 2131296853;
        public static int read_header_text = 2131296854;
        public static int retryText = 2131296860;
        public static int scanFrame = 2131296881;
        public static int scanMRZAnimationView = 2131296882;
        public static int scan_desc = 2131296883;
        public static int scan_header = 2131296884;
        public static int scan_header_text = 2131296885;
        public static int scan_segment = 2131296886;
        public static int startBtn = 2131296952;
        public static int texture = 2131297009;
        public static int title = 2131297012;
        public static int titleBar = 2131297013;
        public static int tncBtn = 2131297016;
        public static int uo_dialog_2_button_layout = 2131297070;
        public static int uo_dialog_button = 2131297071;
        public static int uo_dialog_button_1 = 2131297072;
        public static int uo_dialog_button_2 = 2131297073;
        public static int uo_dialog_text = 2131297074;
        public static int uo_dialog_title = 2131297075;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_retrieve_travel_document = 2131492898;
        public static int bottom_sheet_dialog = 2131492908;
        public static int custom_action_bar = 2131492910;
        public static int fragment_camera2_basic = 2131492969;
        public static int fragment_intro_scan = 2131492970;
        public static int fragment_read_t_d_chip = 2131492971;
        public static int fragment_scan_mrz_nec_fragment = 2131492972;
        public static int fragment_scan_mrz_td = 2131492973;
        public static int sdk_dialog = 2131493052;
        public static int sdk_loading = 2131493053;
        public static int uo_dialog = 2131493070;

        private layout() {
        }
    }

    public static final class raw {
        public static int svg_loading = 2131820547;

        private raw() {
        }
    }

    public static final class string {
        public static int frs_label_cancel = 2131886500;
        public static int frs_label_continue = 2131886501;
        public static int frs_label_ok = 2131886502;
        public static int frs_label_ready = 2131886503;
        public static int frs_label_setting = 2131886504;
        public static int frs_label_skip = 2131886505;
        public static int frs_label_startScanning = 2131886506;
        public static int frs_message_ScannedTD = 2131886507;
        public static int frs_message_backText = 2131886508;
        public static int frs_message_beforeScan = 2131886509;
        public static int frs_message_cameraAccess = 2131886510;
        public static int frs_message_cameraPermi = 2131886511;
        public static int frs_message_cameraSetting = 2131886512;
        public static int frs_message_continueScan = 2131886513;
        public static int frs_message_error = 2131886514;
        public static int frs_message_generalError = 2131886515;
        public static int frs_message_invalidTD = 2131886516;
        public static int frs_message_invalidTravelDocument = 2131886517;
        public static int frs_message_linkText = 2131886518;
        public static int frs_message_nameCheckFail = 2131886519;
        public static int frs_message_nextPax = 2131886520;
        public static int frs_message_nextTD = 2131886521;
        public static int frs_message_nfcError = 2131886522;
        public static int frs_message_nfcNotSupport = 2131886523;
        public static int frs_message_no = 2131886524;
        public static int frs_message_notEligible = 2131886525;
        public static int frs_message_readIntroDesc = 2131886526;
        public static int frs_message_readIntroHeader = 2131886527;
        public static int frs_message_readIntroRetry = 2131886528;
        public static int frs_message_scanError = 2131886529;
        public static int frs_message_scanErrorNoTryAgain = 2131886530;
        public static int frs_message_scanIntroBtn = 2131886531;
        public static int frs_message_scanIntroDesc = 2131886532;
        public static int frs_message_scanIntroHeader = 2131886533;
        public static int frs_message_scanSuccess = 2131886534;
        public static int frs_message_scanning = 2131886535;
        public static int frs_message_skipReading = 2131886536;
        public static int frs_message_success = 2131886537;
        public static int frs_message_timeout = 2131886538;
        public static int frs_message_tryAgain = 2131886539;
        public static int frs_message_verification = 2131886540;
        public static int frs_message_yes = 2131886541;

        private string() {
        }
    }
}
