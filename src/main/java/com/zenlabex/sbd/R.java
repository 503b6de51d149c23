package com.zenlabex.sbd;

public final class R {
    private R() {}

    public static final class anim {
        public static int ssbd_slide_in_left = 2130772030;
        public static int ssbd_slide_in_right = 2130772031;
        public static int ssbd_slide_out_left = 2130772032;
        public static int ssbd_slide_out_right = 2130772033;

        private anim() {}
    }

    public static final class color {
        public static int ssbd_theme = 2131034910;

        private color() {}
    }

    public static final class drawable {
        public static int ssbd_close = 2131165564;
        public static int ssbd_curve_shape = 2131165566;
        public static int ssbd_error_warning = 2131165570;
        public static int ssbd_error_warnings = 2131165571;
        public static int ssbd_flashlight_off = 2131165572;
        public static int ssbd_flashlight_on = 2131165573;
        public static int ssbd_green_border = 2131165575;
        public static int ssbd_green_tick = 2131165580;
        public static int ssbd_header_chs = 2131165581;
        public static int ssbd_header_cht = 2131165582;
        public static int ssbd_header_eng = 2131165583;
        public static int ssbd_mrz_opacity = 2131165594;
        public static int ssbd_progress_1 = 2131165595;
        public static int ssbd_progress_2 = 2131165596;
        public static int ssbd_reading_icon = 2131165597;
        public static int ssbd_shadow = 2131165598;
        public static int ssbd_tick_success = 2131165599;
        public static int ssbd_white_border = 2131165600;

        private drawable() {}
    }

    public static final class font {
        public static int notosans = 2131230720;
        public static int notosans_bold = 2131230721;

        private font() {}
    }

    public static final class id {
        public static int SCROLLER_ID = 2131296263;
        public static int aa_header_1 = 2131296272;
        public static int camera_source_preview = 2131296397;
        public static int closeBtn = 2131296431;
        public static int dialog_button = 2131296513;
        public static int dialog_image = 2131296514;
        public static int dialog_text_bottom = 2131296515;
        public static int dialog_text_top = 2131296516;
        public static int dialog_title = 2131296517;
        public static int focus_green = 2131296580;
        public static int focus_segment = 2131296581;
        public static int fragmentRetrieveTravelDocument = 2131296584;
        public static int fragmentSacnMRZContainerView = 2131296585;
        public static int graphics_overlay = 2131296597;
        public static int greenBorder = 2131296598;
        public static int green_tick = 2131296599;
        public static int htmlView = 2131296618;
        public static int leaveText = 2131296682;
        public static int loading = 2131296706;
        public static int mainLayout = 2131296712;
        public static int mrz_opacity = 2131296753;
        public static int my_toolbar = 2131296779;
        public static int overlay = 2131296819;
        public static int previewView = 2131296842;
        public static int progress_bar_1 = 2131296845;
        public static int progress_bar_2 = 2131296846;
        public static int readChipAnimationView = 2131296855;
        public static int readChipBtn = 2131296856;
        public static int read_desc = 2131296857;
        public static int read_header = 2131296858;
        public static int read_header_text = 2131296859;
        public static int retryText = 2131296865;
        public static int scanFrame = 2131296885;
        public static int scanMRZAnimationView = 2131296886;
        public static int scan_desc = 2131296887;
        public static int scan_header = 2131296888;
        public static int scan_header_text = 2131296889;
        public static int scan_segment = 2131296890;
        public static int startBtn = 2131296956;
        public static int title = 2131297015;
        public static int titleBar = 2131297016;
        public static int tncBtn = 2131297019;
        public static int uo_dialog_2_button_layout = 2131297073;
        public static int uo_dialog_button = 2131297074;
        public static int uo_dialog_button_1 = 2131297075;
        public static int uo_dialog_button_2 = 2131297076;
        public static int uo_dialog_text = 2131297077;
        public static int uo_dialog_title = 2131297078;

        private id() {}
    }

    public static final class layout {
        public static int ssbd_activity_retrieve_travel_document = 2131493038;
        public static int ssbd_bottom_sheet_dialog = 2131493046;
        public static int ssbd_custom_action_bar = 2131493049;
        public static int ssbd_fragment_camera_x = 2131493054;
        public static int ssbd_fragment_intro_scan = 2131493055;
        public static int ssbd_fragment_read_t_d_chip = 2131493056;
        public static int ssbd_fragment_scan_mrz_nec_fragment = 2131493057;
        public static int ssbd_fragment_scan_mrz_td = 2131493058;
        public static int ssbd_sdk_dialog = 2131493059;
        public static int ssbd_sdk_loading = 2131493060;
        public static int ssbd_uo_dialog = 2131493062;

        private layout() {}
    }

    public static final class raw {
        public static int ssbd_svg_loading = 2131820545;

        private raw() {}
    }
}
