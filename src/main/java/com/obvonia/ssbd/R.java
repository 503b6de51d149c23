package com.obvonia.ssbd;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7F050021;
        public static int colorAccent = 0x7F050030;
        public static int colorPrimary = 0x7F050031;
        public static int colorPrimaryDark = 0x7F050032;
        public static int purple = 0x7F050304;
        public static int purple_200 = 0x7F050305;
        public static int purple_500 = 0x7F050306;
        public static int purple_700 = 0x7F050307;
        public static int red = 0x7F050308;
        public static int ssbd_background = 0x7F05030F;
        public static int ssbd_bg_White = 0x7F050310;
        public static int ssbd_black = 0x7F050311;
        public static int ssbd_black_2D2D2D = 0x7F050312;
        public static int ssbd_black_4c = 0x7F050313;
        public static int ssbd_blue = 0x7F050314;
        public static int ssbd_blue_367878 = 0x7F050315;
        public static int ssbd_colorAccent = 0x7F050316;
        public static int ssbd_colorPrimary = 0x7F050317;
        public static int ssbd_colorPrimaryDark = 0x7F050318;
        public static int ssbd_green = 0x7F050319;
        public static int ssbd_grey = 0x7F05031A;
        public static int ssbd_pureWhite = 0x7F05031B;
        public static int ssbd_red = 0x7F05031C;
        public static int ssbd_teal_700 = 0x7F05031D;
        public static int ssbd_white = 0x7F05031F;
        public static int teal_200 = 0x7F050326;
        public static int teal_700 = 0x7F050327;
        public static int white = 0x7F050345;
    }

    public static final class drawable {
        private drawable() {}

        public static int dg_chs_hx = 0x7F0700F9;
        public static int dg_cht_hx = 0x7F0700FA;
        public static int dg_eng_ci = 0x7F0700FB;
        public static int dg_eng_hx = 0x7F0700FC;
        public static int ssbd_bg_white_rd = 0x7F070176;
        public static int ssbd_bottom_sheet_dialog_style = 0x7F070177;
        public static int ssbd_button_dialog_style = 0x7F070178;
        public static int ssbd_checkbox_selector = 0x7F070179;
        public static int ssbd_checked_in_bag = 0x7F07017A;
        public static int ssbd_checked_in_bag_cx = 0x7F07017B;
        public static int ssbd_container_style = 0x7F07017D;
        public static int ssbd_display_info_flight_cx = 0x7F07017F;
        public static int ssbd_display_info_pax = 0x7F070180;
        public static int ssbd_display_info_pax_cx = 0x7F070181;
        public static int ssbd_flight = 0x7F070186;
        public static int ssbd_green_button_disabled = 0x7F070188;
        public static int ssbd_green_button_disabled_rd = 0x7F070189;
        public static int ssbd_green_button_enabled = 0x7F07018A;
        public static int ssbd_green_button_enabled_rd = 0x7F07018B;
        public static int ssbd_ic_back = 0x7F070190;
        public static int ssbd_ic_cancel = 0x7F070191;
        public static int ssbd_ic_cancel_black = 0x7F070192;
        public static int ssbd_ic_check = 0x7F070193;
        public static int ssbd_ic_check_circle = 0x7F070194;
        public static int ssbd_ic_close = 0x7F070195;
        public static int ssbd_ic_error = 0x7F070196;
        public static int ssbd_ic_return = 0x7F070197;
        public static int ssbd_ic_uncheck = 0x7F070198;
        public static int ssbd_img_bag_dispatch_completed = 0x7F070199;
    }

    public static final class font {
        private font() {}

        public static int notosans = 0x7F080000;
        public static int notosans_bold = 0x7F080001;
    }

    public static final class id {
        private id() {}

        public static int ZXingScannerView_QRCode = 0x7F09000F;
        public static int appBarLayout = 0x7F090060;
        public static int av_loading_spinner = 0x7F090069;
        public static int backToMain = 0x7F09006B;
        public static int btnAddOneMoreBag = 0x7F09007B;
        public static int btnAgreementCheckBox1 = 0x7F09007C;
        public static int btnAgreementCheckBox2 = 0x7F09007D;
        public static int btnConfirm = 0x7F09007E;
        public static int btnNoMoreBagAndContinue = 0x7F09007F;
        public static int btnStart = 0x7F090080;
        public static int clCurrentWeight = 0x7F0900A6;
        public static int cl_checked_root = 0x7F0900A7;
        public static int claim_tag_pager = 0x7F0900A8;
        public static int claim_tag_pager_dot = 0x7F0900A9;
        public static int constraintLayout = 0x7F0900B6;
        public static int constraintLayout3 = 0x7F0900B7;
        public static int dg_img = 0x7F090100;
        public static int flightBox_1 = 0x7F09013D;
        public static int flightBox_2 = 0x7F09013E;
        public static int flightBox_3 = 0x7F09013F;
        public static int flightBox_4 = 0x7F090140;
        public static int guideline1 = 0x7F09015F;
        public static int guideline2 = 0x7F090160;
        public static int header = 0x7F090162;
        public static int imageView = 0x7F090176;
        public static int img_bag_manipulation = 0x7F09017B;
        public static int img_bar_code = 0x7F09017C;
        public static int img_close = 0x7F09017D;
        public static int img_pax = 0x7F09017E;
        public static int img_plane = 0x7F09017F;
        public static int img_return = 0x7F090180;
        public static int img_tap_passport = 0x7F090181;
        public static int initButton = 0x7F090187;
        public static int la_bag_dispatching = 0x7F090190;
        public static int la_confirm_bag_attached = 0x7F090191;
        public static int la_place_other_bag = 0x7F090192;
        public static int la_print_attach_scan_bag_tag = 0x7F090193;
        public static int la_scan_bag_tag = 0x7F090194;
        public static int la_scan_qr_code = 0x7F090195;
        public static int layout = 0x7F090197;
        public static int lblBagMoveDesc = 0x7F09019A;
        public static int lblBagMoveTitle = 0x7F09019B;
        public static int lblCancel = 0x7F09019C;
        public static int lblCheckedInBags = 0x7F09019D;
        public static int lblCurrentBagWeight = 0x7F09019E;
        public static int lblDescription = 0x7F09019F;
        public static int lblPleasePlaceBag = 0x7F0901A0;
        public static int lblReadyToScan = 0x7F0901A1;
        public static int lblSafetyAdviceDetails = 0x7F0901A2;
        public static int lblSafetyAdviceHeading = 0x7F0901A3;
        public static int lblScanPP_title = 0x7F0901A4;
        public static int lblScanTag = 0x7F0901A5;
        public static int lbl_attach_tag_desc = 0x7F0901A6;
        public static int lbl_attach_tag_title = 0x7F0901A7;
        public static int lbl_place_desc = 0x7F0901A8;
        public static int lbl_place_title = 0x7F0901A9;
        public static int ll_img = 0x7F0901BC;
        public static int ll_pax = 0x7F0901BD;
        public static int ll_plane = 0x7F0901BE;
        public static int ll_root = 0x7F0901BF;
        public static int ll_top = 0x7F0901C1;
        public static int lv_scan_passport = 0x7F0901C6;
        public static int negative_button = 0x7F090214;
        public static int positive_button = 0x7F090246;
        public static int saveAlbum = 0x7F090270;
        public static int scan_text = 0x7F09027B;
        public static int selfBagDropScrollView = 0x7F090291;
        public static int textCurrentWeight = 0x7F0902E2;
        public static int textCurrentWeightValue = 0x7F0902E3;
        public static int tv_slash = 0x7F090317;
        public static int txtAirportCodeFrom = 0x7F090319;
        public static int txtAirportCodeTo = 0x7F09031A;
        public static int txtAvailableWeight = 0x7F09031B;
        public static int txtBagCompleted = 0x7F09031C;
        public static int txtBagDropTime = 0x7F09031D;
        public static int txtBagWeight = 0x7F09031E;
        public static int txtBarcode = 0x7F09031F;
        public static int txtClaimTag = 0x7F090320;
        public static int txtCurrentWeight = 0x7F090321;
        public static int txtDepTime = 0x7F090322;
        public static int txtFlightID = 0x7F090323;
        public static int txtLabel2 = 0x7F090324;
        public static int txtLabel3 = 0x7F090325;
        public static int txtLabel4 = 0x7F090326;
        public static int txtLabel5 = 0x7F090327;
        public static int txtLabel6 = 0x7F090328;
        public static int txtNfcInfo = 0x7F090329;
        public static int txtPassengerName = 0x7F09032A;
        public static int txtSeqNumber = 0x7F09032B;
        public static int txtTo = 0x7F09032C;
        public static int txtTransitFlight = 0x7F09032D;
        public static int webView = 0x7F09034A;
    }

    public static final class layout {
        private layout() {}

        public static int ssbd_activity_bag_add_second = 0x7F0C00A8;
        public static int ssbd_activity_bag_attached = 0x7F0C00A9;
        public static int ssbd_activity_bag_manipulation = 0x7F0C00AA;
        public static int ssbd_activity_flight_information = 0x7F0C00AB;
        public static int ssbd_activity_in_progress = 0x7F0C00AC;
        public static int ssbd_activity_pairing = 0x7F0C00AD;
        public static int ssbd_activity_scan_bag_tag = 0x7F0C00AF;
        public static int ssbd_activity_scan_passport = 0x7F0C00B0;
        public static int ssbd_activity_security_consent = 0x7F0C00B1;
        public static int ssbd_activity_self_bag_drop_process = 0x7F0C00B2;
        public static int ssbd_activity_show_claim_tag = 0x7F0C00B3;
        public static int ssbd_activity_show_result = 0x7F0C00B4;
        public static int ssbd_activity_webview = 0x7F0C00B5;
        public static int ssbd_card_weight_detail = 0x7F0C00B7;
        public static int ssbd_claim_tag_item = 0x7F0C00B8;
        public static int ssbd_custom_alert_dialog = 0x7F0C00BA;
        public static int ssbd_dialog_fail_scan_passport = 0x7F0C00BB;
        public static int ssbd_dialog_loading_spinner = 0x7F0C00BC;
        public static int ssbd_dialog_scan_passport = 0x7F0C00BD;
        public static int ssbd_tool_bar = 0x7F0C00C5;
        public static int ssbd_view_bag_checked = 0x7F0C00C7;
    }

    public static final class raw {
        private raw() {}

        public static int ssbd_ic_loading_animation = 0x7F110000;
        public static int ssbd_svg_tap_nfc = 0x7F110002;
    }

    public static final class string {
        private string() {}

        public static int btn_bad_continue = 0x7F120024;
        public static int btn_bad_place_baggage_continue = 0x7F120025;
        public static int btn_bam_continue = 0x7F120026;
        public static int btn_bam_place_baggage_continue = 0x7F120027;
        public static int btn_cm_back = 0x7F120028;
        public static int btn_cm_confirm = 0x7F120029;
        public static int btn_cm_confirm_cancel = 0x7F12002A;
        public static int btn_cm_confirm_ok = 0x7F12002B;
        public static int btn_cm_continue = 0x7F12002C;
        public static int btn_sbd_confirm_bag_drop = 0x7F12002D;
        public static int btn_sc_add_to_airline_app = 0x7F12002E;
        public static int btn_sc_back_to_main = 0x7F12002F;
        public static int btn_sc_done = 0x7F120030;
        public static int btn_sc_print_claim_tag = 0x7F120031;
        public static int btn_sc_save_album = 0x7F120032;
        public static int btn_sp_scan_passport = 0x7F120033;
        public static int btn_sr_add_one_more_bag = 0x7F120034;
        public static int btn_sr_no_more_bag = 0x7F120035;
        public static int cb_sc_agree_dangerous_goods = 0x7F12003D;
        public static int cb_sc_agree_security_consent = 0x7F12003E;
        public static int err_bm_bag_move_fail = 0x7F12017F;
        public static int err_bm_bag_move_fail_from_server = 0x7F120180;
        public static int err_bm_dispatch_bag_fail = 0x7F120181;
        public static int err_bm_get_flight_info_fail = 0x7F120182;
        public static int err_bm_over_length = 0x7F120183;
        public static int err_bm_verify_bag_tag_fail = 0x7F120184;
        public static int err_cm_cannot_contact_server = 0x7F120185;
        public static int err_cm_no_baggage_allowance_is_available = 0x7F120186;
        public static int err_cm_no_response_from_server = 0x7F120187;
        public static int err_cm_session_expired = 0x7F120188;
        public static int err_cm_weight_diff = 0x7F120189;
        public static int err_cm_weight_drop = 0x7F12018A;
        public static int err_pg_pairing_unsuccess = 0x7F12018B;
        public static int err_pg_sbd_face_error = 0x7F12018C;
        public static int err_pg_sbd_unit_error = 0x7F12018D;
        public static int err_sb_scan_bag_tag_not_match = 0x7F12018E;
        public static int err_sb_scan_bag_tag_not_match_retry = 0x7F12018F;
        public static int err_sbd_over_allow_weight = 0x7F120190;
        public static int err_sbd_over_height = 0x7F120191;
        public static int err_sbd_payment_fail = 0x7F120192;
        public static int err_sc_get_bag_tag_fail = 0x7F120193;
        public static int err_sp_flight_bag_drop_closed = 0x7F120194;
        public static int err_sp_flight_not_yet_start = 0x7F120195;
        public static int err_sp_get_flight_info_fail = 0x7F120196;
        public static int err_sp_invalid_td = 0x7F120197;
        public static int err_sp_not_support_nfc_fail = 0x7F120198;
        public static int err_sp_scan_passport_fail = 0x7F120199;
        public static int err_sp_td_not_match = 0x7F12019A;
        public static int err_sp_verify_passport_fail = 0x7F12019B;
        public static int err_sr_get_flight_info_fail = 0x7F12019C;
        public static int err_sr_new_bag_fail = 0x7F12019D;
        public static int err_sr_no_bag_left = 0x7F12019E;
        public static int lbl_ba_in_processing = 0x7F1201B2;
        public static int lbl_bad_bag_add = 0x7F1201B3;
        public static int lbl_bad_bag_add_tips = 0x7F1201B4;
        public static int lbl_bam_bag_add = 0x7F1201B5;
        public static int lbl_bam_bag_add_tips = 0x7F1201B6;
        public static int lbl_bm_bag_move = 0x7F1201B7;
        public static int lbl_bm_bag_move_tips = 0x7F1201B8;
        public static int lbl_cm_alertbox_title_alert = 0x7F1201B9;
        public static int lbl_cm_alertbox_title_confirm = 0x7F1201BA;
        public static int lbl_cm_alertbox_title_info = 0x7F1201BB;
        public static int lbl_cm_alertbox_title_scanning_not_support = 0x7F1201BC;
        public static int lbl_cm_available_allowance = 0x7F1201BD;
        public static int lbl_cm_kg = 0x7F1201BE;
        public static int lbl_cm_title = 0x7F1201BF;
        public static int lbl_cm_use_device_with_cam = 0x7F1201C0;
        public static int lbl_loading_bag_loading_txt = 0x7F1201C1;
        public static int lbl_pg_scan_qr_code = 0x7F1201C2;
        public static int lbl_pg_scan_qr_code_tips = 0x7F1201C3;
        public static int lbl_sb_scan_bag_tag_msg = 0x7F1201C4;
        public static int lbl_sb_scan_bag_tag_tips = 0x7F1201C5;
        public static int lbl_sbd_confirm_dispatch_bag = 0x7F1201C6;
        public static int lbl_sbd_current_bag_weight = 0x7F1201C7;
        public static int lbl_sbd_heaviest_first = 0x7F1201C8;
        public static int lbl_sbd_place_bag = 0x7F1201C9;
        public static int lbl_sc_bag_drop_completed = 0x7F1201CA;
        public static int lbl_sc_bag_drop_time = 0x7F1201CB;
        public static int lbl_sc_baggage_weight = 0x7F1201CC;
        public static int lbl_sc_batteries = 0x7F1201CD;
        public static int lbl_sc_claim_tag_saved = 0x7F1201CE;
        public static int lbl_sc_dangerous_goods = 0x7F1201CF;
        public static int lbl_sc_details = 0x7F1201D0;
        public static int lbl_sc_final_destination = 0x7F1201D1;
        public static int lbl_sc_flight_no = 0x7F1201D2;
        public static int lbl_sc_heading = 0x7F1201D3;
        public static int lbl_sc_passenger = 0x7F1201D4;
        public static int lbl_sc_read_all_security_notice = 0x7F1201D5;
        public static int lbl_sc_rules_for_all_baggage = 0x7F1201D6;
        public static int lbl_sc_save_album_failed = 0x7F1201D7;
        public static int lbl_sc_save_album_successfully = 0x7F1201D8;
        public static int lbl_sc_security_consent_1 = 0x7F1201D9;
        public static int lbl_sc_security_consent_2 = 0x7F1201DA;
        public static int lbl_sc_security_consent_3 = 0x7F1201DB;
        public static int lbl_sc_security_notice = 0x7F1201DC;
        public static int lbl_sc_your_bag_tags = 0x7F1201DD;
        public static int lbl_sc_your_bag_tags_tips = 0x7F1201DE;
        public static int lbl_sp_auth_passport = 0x7F1201DF;
        public static int lbl_sp_hold_phone_toward_nfc = 0x7F1201E0;
        public static int lbl_sp_read_passport_success = 0x7F1201E1;
        public static int lbl_sp_ready_to_scan = 0x7F1201E2;
        public static int lbl_sp_scan_passport = 0x7F1201E3;
        public static int lbl_sp_scan_passport_nfc_title = 0x7F1201E4;
        public static int lbl_sp_scan_passport_title = 0x7F1201E5;
        public static int lbl_sr_checked_in_bag = 0x7F1201E6;
    }

    public static final class style {
        private style() {}

        public static int AlertDialogThemeOne = 0x7F130006;
        public static int AlertDialogTransparentTheme = 0x7F130007;
        public static int AlertDialog_Text = 0x7F130004;
        public static int AlertDialog_Title = 0x7F130005;
        public static int AppBottomSheetDialogTheme = 0x7F130011;
        public static int AppTheme = 0x7F130013;
        public static int AppTheme_NoActionBar = 0x7F130014;
        public static int Checkbox = 0x7F13012C;
        public static int TextStyle = 0x7F13022B;
        public static int whiteTheme = 0x7F130488;
    }
}
