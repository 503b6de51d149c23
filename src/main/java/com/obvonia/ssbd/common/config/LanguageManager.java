/*
 * Holds the display texts of the bag drop flow in public static fields and switches all of them
 * between languages at run time. The fields start out with English text, so they can be read
 * before any switch happens. A caller gets the single LanguageManager object through getInstance
 * and calls initLanguageManager with a language code, and the matching branch overwrites the
 * fields in place. Because the state is static, one switch reaches every reader in the process.
 * Text that was already copied out of a field keeps its old value.
 */
package com.obvonia.ssbd.common.config;

/**
 * The class keeps no per-object state. Every text lives in a static field, and the only other
 * field is the static holder below. An object is still needed because initLanguageManager is an
 * instance method, so callers go through getInstance first and then switch the language on the
 * object it returns.
 */
public class LanguageManager {
    
    /**
     * Stays null until the first getInstance call and is assigned nowhere else, so this is the
     * only place the shared object is kept. Nothing resets it to null, so the object lasts as long
     * as the class stays loaded.
     */
    private static LanguageManager instance = null;
    
    /**
     * Each text field is public, static and not final, so any code may read it directly by name,
     * and initLanguageManager replaces its value when the language changes. The literals here are
     * the English texts, so a reader that runs before any initLanguageManager call gets English
     * rather than null. Readers should fetch the field each time they build a view, because a
     * value copied into a local variable or a widget keeps the old language after a switch.
     */
    public static String btn_ab_no = "NO";
    public static String btn_ab_scan_bag_tag = "SCAN BAGGAGE TAG";
    public static String btn_ab_yes = "YES";
    public static String btn_cbd_cm_tit = "CONFIRM BAG DROP";
    /**
     * Holds a whole question sentence rather than a short caption, so a control that shows it
     * needs room for a long line in all three languages.
     */
    public static String btn_cm_back = "Are you sure to exit the Smartphone Express Bag Drop process?";
    public static String btn_cm_confirm = "CONFIRM";
    public static String btn_cm_confirm_cancel = "CANCEL";
    public static String btn_cm_confirm_ok = "OK";
    public static String btn_cm_continue = "CONTINUE";
    /**
     * btn_done and btn_done_all are separate fields with different texts in every branch. The
     * choice between them is made by whatever code reads them, not by this class.
     */
    public static String btn_done = "DONE";
    public static String btn_done_all = "DONE WITH ALL BAGGAGE";
    public static String btn_goto_setting = "GO TO SETTING";
    /**
     * Has the same English text as btn_sr_add_one_more_bag. The two are kept as separate fields,
     * so editing this one leaves the other unchanged and each screen's wording can change on its
     * own.
     */
    public static String btn_next_baggage = "DROP ANOTHER BAGGAGE";
    public static String btn_save_album = "DONE AND SAVE ALL RECEIPTS TO ALBUM";
    public static String btn_sb_dis_title = "PLEASE ATTACH THE BAG TAG";
    public static String btn_sb_nor_title = "CONTINUE";
    public static String btn_sbd_overweight = "OVERWEIGHT! CLICK HERE TO PROCEED PAYMENT";
    public static String btn_sc_add_to_airline_app = "SAVE ALL BAGGAGE RECEIPT TO SMARTPHONE APPLICATION";
    /**
     * Has the same English text as btn_sr_no_more_bag, but the CHT branch gives the two fields
     * different escape sequences. Code must not treat them as interchangeable or compare one
     * against the other.
     */
    public static String btn_sc_back_to_main = "BAG DROP COMPLETED";
    public static String btn_sc_print_claim_tag = "PRINT BAGGAGE RECEIPT";
    public static String btn_sp_scan_passport_start_read = "START SCANNING";
    public static String btn_sr_add_one_more_bag = "DROP ANOTHER BAGGAGE";
    public static String btn_sr_no_more_bag = "BAG DROP COMPLETED";
    public static String btn_waitvc_dis_title = "BAGGAGE TAG IS PRINTING";
    public static String btn_waitvc_nor_title = "CONTINUE";
    /**
     * Both cb_sc_ texts are single long sentences with no line break in any of the three
     * languages, so how they wrap depends entirely on the control that shows them.
     */
    public static String cb_sc_agree_dangerous_goods = "By checking this checkbox, I agree to the above dangerous goods declaration for the self bag drop process";
    public static String cb_sc_agree_security_consent = "By checking this checkbox, I agree to the above security consent for the self bag drop process";
    /**
     * The err_ fields hold full sentences. In English most of them end by sending the user to
     * staff, while a few, such as err_pg_pairing_unsuccess and
     * err_sb_scan_bag_tag_not_match_retry, ask for a retry instead. Which text is shown for which
     * failure is decided by the callers, not here.
     */
    public static String err_bm_bag_move_fail = "Baggage belt failure. Please approach ailine staff fir assistance.";
    public static String err_bm_bag_move_fail_from_server = "Conveyor belt failure. Please approach airline staff for assistance.";
    public static String err_bm_dispatch_bag_fail = "Baggage dispatch failure. Please approach airline staff for assistance.";
    /**
     * Has the same English text as err_cm_cannot_contact_server. err_sp_verify_passport_fail,
     * err_sr_get_flight_info_fail and err_sr_new_bag_fail share another identical sentence. Each
     * is still its own field, so changing one message does not change the others.
     */
    public static String err_bm_get_flight_info_fail = "Server connection failure. Please approach airline staff for assistance.";
    public static String err_bm_over_length = "The baggage is oversized. Please approach airline staff for assistance.";
    public static String err_bm_verify_bag_tag_fail = "Baggage verification failure. Please approach airline staff for assistance.";
    public static String err_cm_cannot_contact_server = "Server connection failure. Please approach airline staff for assistance.";
    public static String err_cm_no_response_from_server = "Server connection failure. Please ensure your internet connection is stable.";
    public static String err_cm_session_expired = "Session expired. Please restart the process to pair up the counter again.";
    public static String err_cm_weight_diff = "Baggage weight reconciliation failure. Please approach airline staff for assistance.";
    public static String err_cm_weight_drop = "Weight drop detected. Please restart the process .";
    public static String err_pbt_print_bag_tag_fail = "Baggage tag printing failure. Please approach airline staff for assistance.";
    /**
     * The backslash-quote pairs put literal double-quote characters around the word confirm in the
     * displayed text. The Java escape is needed only so the quote does not end the literal.
     */
    public static String err_pbt_print_bag_tag_fail_retry = "Baggage tag printing failure. Please press \"confirm\" to restart the ptocess.";
    public static String err_pbt_print_bag_tag_jam_fail = "Paper jam while printing baggage tag. Please approach airline staff for assistance.";
    public static String err_pbt_print_heavy_tag_fail = "Heavy tag printing failure. Please approach airline staff for assistance.";
    public static String err_pbt_print_heavy_tag_fail_retry = "Heavy tag printing failure. Please ress \"confirm\" to restart the ptocess.";
    public static String err_pbt_print_heavy_tag_jam_fail = "Paper jam while printing heavy tag. Please approach airline staff for assistance.";
    public static String err_pg_face_error = "Face identification failure. Please approach airline staff for assistance.";
    public static String err_pg_no_allownce_error = "No baggage allowance is available. Please approach airline staff for assistance";
    public static String err_pg_pairing_unsuccess = "Pairing unsuccessful. Please retry.";
    public static String err_pg_sbd_unit_error = "This Smartphone Express Bag Drop counter is currently out of service. Please use another counter.";
    public static String err_sb_scan_bag_tag_not_match = "Baggage tag reconciliation failure. Please approach airline staff for assistance.";
    public static String err_sb_scan_bag_tag_not_match_retry = "Baggage tag cannot be recognised. Please try again.";
    public static String err_sbd_over_allow_weight = "Baggage is over acceptable allowance. Please approach airline staff for assistance.";
    public static String err_sbd_over_height = "Baggage is overheight. Please approach airline staff for assistance.";
    public static String err_sbd_payment_fail = "Error in payment processing.";
    public static String err_sc_get_bag_tag_fail = "Server connection failure. Please approach airline staff for assistnace.";
    /**
     * Contains a \n line break, so a single-line label and a multi-line label will show or cut it
     * differently. The CHT and CHS texts for this field contain no line break, so layout cannot
     * rely on it across languages.
     */
    public static String err_sp_flight_bag_drop_closed = "Smartphone Express Bag Drop service is closed for this flight. \nPlease approach airline staff for assistance.";
    public static String err_sp_flight_not_yet_start = "Smartphone Express Bag Drop is currently unavailable for this flight. Please try again later.";
    /**
     * err_sp_get_flight_info_fail and err_sp_invalid_td carry identical text in each of the three
     * languages, so the message alone does not tell the user which case occurred. A caller that
     * needs to tell the two cases apart must track that separately from the text.
     */
    public static String err_sp_get_flight_info_fail = "Sorry, there is a problem in reading the travel document";
    public static String err_sp_invalid_td = "Sorry, there is a problem in reading the travel document";
    public static String err_sp_scan_passport_fail = "There is an error in scanning the travel document. Please approach airline staff for assistance.";
    /**
     * Holds the literal token %%NAME%%, which nothing in this class replaces. A caller has to
     * substitute the passenger name, for example with String.replace on that exact token. The
     * token appears unchanged in the ENG, CHT and CHS texts, so one replace call works whatever
     * language is loaded.
     */
    public static String err_sp_td_not_match = "Error in scanning travel document. Please ensure the travel document belongs to passenger %%NAME%% and retry.";
    public static String err_sp_verify_passport_fail = "Server connection failure.Please approach airline staff for assistance.";
    public static String err_sr_get_flight_info_fail = "Server connection failure.Please approach airline staff for assistance.";
    public static String err_sr_new_bag_fail = "Server connection failure.Please approach airline staff for assistance.";
    public static String err_sr_no_bag_left = "Not allowed to drop more bag";
    /**
     * The embedded \n splits the message into two lines. The CHT and CHS versions also contain one
     * \n, so a two-line layout suits all three languages.
     */
    public static String lbl_ab_attach_bag_msg = "Attached the baggage tag to the baggage, \nand scan the baggage tag with your smartphone.";
    public static String lbl_ab_confirm_go = "Confirm baggage tag has been attached to the baggage?";
    /**
     * Ends with a space, as do lbl_sbd_current_bag_weight, lbl_sc_claim_tag_saved and
     * lbl_sp_hold_passport_reading. The space reaches the display, so trimming these texts or
     * concatenating them changes their spacing.
     */
    public static String lbl_ab_loop_through = "Loop through the handle ";
    public static String lbl_ab_peel_back = "Flip back";
    public static String lbl_ab_stick_end = "Stick together";
    public static String lbl_bag_drop_completed = "Bag drop completed";
    /**
     * Contains the token %ld, which this class never fills in, so the caller must replace it with
     * the bag count. Traced with a count of 2, swapping %ld for "2" gives "Baggage 2 checked - ",
     * whose trailing " - " lets more text follow. Doing the same with lbl_baggage_checked_1 gives
     * "Baggage 2 checked" with nothing after it. Both tokens also appear in the CHT and CHS texts.
     */
    public static String lbl_baggage_checked = "Baggage %ld checked - ";
    public static String lbl_baggage_checked_1 = "Baggage %ld checked";
    public static String lbl_bm_bag_move = "Your baggage will start moving";
    public static String lbl_bm_bag_move_desc = "Your baggage will be sent out. For your safety, please keep your hands away from your baggage and the belt.";
    public static String lbl_cbd_attach_bag = "Please make sure the baggage tag is attached.";
    public static String lbl_cbd_bag_weight = "Baggage weight";
    /**
     * Three lbl_cm_alertbox_title_ fields plus the scanning-not-supported title give one text per
     * alert kind. The dialog that shows one of them chooses which; nothing here links a title to a
     * message.
     */
    public static String lbl_cm_alertbox_title_alert = "Notification";
    public static String lbl_cm_alertbox_title_confirm = "Confirm";
    public static String lbl_cm_alertbox_title_info = "Information";
    public static String lbl_cm_alertbox_title_scanning_not_support = "Scanning function is not supported";
    public static String lbl_cm_available_allowance = "Available allowance";
    /**
     * A bare unit word that carries no number or spacing of its own, so any value and gap before
     * it come from the caller. The CHT and CHS branches assign the very same escape sequence to
     * it, so only the ENG text differs.
     */
    public static String lbl_cm_kg = "kg";
    public static String lbl_cm_title = "Smartphone Express Bag Drop";
    public static String lbl_cm_use_device_with_cam = "Please use a mobile device with camera function supported.";
    public static String lbl_cm_use_device_with_nfc = "Please use a mobile device with NFC function supported.";
    /**
     * The seven lbl_dct_claim_ fields hold short titles. None of them contains a %ld or %%NAME%%
     * token, so they are shown exactly as stored.
     */
    public static String lbl_dct_claim_bag_seq_tit = "Baggage sequence";
    public static String lbl_dct_claim_baggage_weight_tit = "Baggage weight";
    public static String lbl_dct_claim_boarding_seq_tit = "Boarding sequence";
    public static String lbl_dct_claim_destination_tit = "Final destination";
    public static String lbl_dct_claim_drop_time_tit = "Bag drop time";
    public static String lbl_dct_claim_flight_no_tit = "Flight no.";
    public static String lbl_dct_claim_passenger_tit = "Passenger";
    public static String lbl_goto_setting_alert = "Access required for your photo album. Please enable the access in system settings.";
    public static String lbl_pairvc_tip = "Bag drop in progress";
    public static String lbl_pbt_print_bag_tag = "Baggage tag is printing";
    public static String lbl_pbt_print_heavy_tag = "Heavy tag is printing. Please attach baggage tag and heavy tag to your baggage.";
    public static String lbl_pg_scan_qr_code = "Scan the QR code on the screen";
    public static String lbl_save_fail = "Save failed";
    public static String lbl_save_success = "Saved successfully";
    public static String lbl_sb_scan_bag_tag_msg = "Scan the barcode on the baggage tag";
    public static String lbl_sb_scan_bag_top_tip = "Align the bag tag barcode to the frame";
    public static String lbl_sb_scan_heavy_tag_msg = "Scan the barcode on the heavy tag";
    public static String lbl_sb_scan_heavy_top_tip = "Align the heavy tag barcode to the frame";
    public static String lbl_sb_top_tip_desc = "Please follow the instructions to place your baggage on the belt and attach the baggage tag.";
    public static String lbl_sb_top_tip_tit = "Place your next baggage on the belt";
    public static String lbl_sbd_confirm_dispatch_bag = "Confirm to dispatch the baggage? Please aviod to change the baggage weight once confirm.";
    /**
     * Ends in a space so a weight can be appended directly in English: this text plus "23.5" gives
     * "Current baggage weight 23.5". The CHT and CHS texts end without a space, so appending the
     * same value gives no gap in those languages.
     */
    public static String lbl_sbd_current_bag_weight = "Current baggage weight ";
    public static String lbl_sbd_heaviest_first = "Please place the heaviest bag";
    public static String lbl_sbd_place_bag = "Please please 1 piece of baggage onto the baggage belt";
    public static String lbl_sc_batteries_desc = "Only two medium batteries allowed in plastic bags in the cabin";
    public static String lbl_sc_batteries_title = "Batteries";
    public static String lbl_sc_claim_tag_saved = "Baggage receipt has been saved ";
    public static String lbl_sc_dangerous_goods_desc = "No explosives, no flammable radioactive, oxidising, corrosive, toxic materials";
    public static String lbl_sc_dangerous_goods_title = "Dangerous goods";
    public static String lbl_sc_desc = "You must understand and confirm the safety advice and regulations of baggage before dropping your bag.";
    public static String lbl_sc_rules_for_bag_link = "Rules for all baggage";
    public static String lbl_sc_security_notice_desc = "You must not carry items for others or prohibited or dangerous items";
    public static String lbl_sc_security_notice_link = "Read all security notice";
    public static String lbl_sc_security_notice_title = "Security notice";
    public static String lbl_sc_title = "Safety advice and regulations";
    public static String lbl_scan_qr_top_tip = "Align the QR code to the frame";
    /**
     * Ends with two \n characters, which add blank lines below the text in a multi-line label. The
     * CHT and CHS versions end the same way, so the padding matches in every language.
     */
    public static String lbl_sp_auth_passport = "Authenticating your travel document.....\n\n";
    public static String lbl_sp_hold_passport_reading = "Place travel document to the back of your smartphone ";
    public static String lbl_sp_hold_phone_toward_nfc = "Hold your travel document near the NFC tag.";
    public static String lbl_sp_read_passport_success = "Travel document successfully read";
    public static String lbl_sp_reading_td = "Reading travel document";
    public static String lbl_sp_scan_passport_desc = "Place the phone on top of the cover of travel document avoid moving while reading in progress.";
    public static String lbl_sp_scan_passport_tip = "Scan your travel document";
    public static String lbl_sr_checked_in_bag = "Checked baggage";
    public static String lbl_waitvc_top_tip_desc = "Please follow the instructions on the display to attach the bag tag.";
    public static String lbl_waitvc_top_tip_tit = "Please make sure the bag tag is attached";
    /**
     * Last of the 132 text fields declared from btn_ab_no down to here. Each branch of
     * initLanguageManager assigns all of them in the same order. A new text therefore needs a
     * declaration here plus one assignment in each of the three branches; a branch without it
     * leaves the field showing whatever text was loaded before.
     */
    public static String lbl_your_claim_tag = "Your baggage receipt(s)";
    
    /**
     * Private, so the only object ever built is the one getInstance creates. It sets nothing,
     * because there is no instance state to set.
     */
    private LanguageManager() {
    }
    
    /**
     * Creates the shared object on the first call and, for calls made from one thread, returns
     * that same object on every later call. The returned object's only use in this class is to
     * call initLanguageManager.
     */
    public static LanguageManager getInstance(){
        
        // A null holder means no call has created the object yet. The holder is never cleared once
        // set, so in a single-threaded run this branch is taken only on the first call.
        if(instance == null){
            // The constructor does no work, so creating the object has no effect on the text
            // fields; they keep their declared English values until initLanguageManager runs.
            instance = new LanguageManager();
        }
        
        return instance;
    }
    
    // Overwrites every text field with the strings of the given language code ("ENG", "CHT" or "CHS")
    public void initLanguageManager(String lang){
        
        // String.equals is exact and case-sensitive, so "eng" or "ENG " matches none of the three
        // codes and leaves every field as it was. A null lang throws NullPointerException here,
        // before any field changes. This ENG test is a separate if, not part of the else-if chain
        // below, but a string can equal at most one of the codes, so at most one branch assigns
        // the fields per call.
        if(lang.equals("ENG")){
            // The ENG branch repeats the literals from the field declarations, which is why
            // switching from CHT or CHS back to ENG restores the starting texts. Keep each value
            // here identical to its declaration; otherwise the English seen before the first call
            // differs from the English seen after a switch.
            btn_ab_no = "NO";
            btn_ab_scan_bag_tag = "SCAN BAGGAGE TAG";
            btn_ab_yes = "YES";
            btn_cbd_cm_tit = "CONFIRM BAG DROP";
            btn_cm_back = "Are you sure to exit the Smartphone Express Bag Drop process?";
            btn_cm_confirm = "CONFIRM";
            btn_cm_confirm_cancel = "CANCEL";
            btn_cm_confirm_ok = "OK";
            btn_cm_continue = "CONTINUE";
            btn_done = "DONE";
            btn_done_all = "DONE WITH ALL BAGGAGE";
            btn_goto_setting = "GO TO SETTING";
            btn_next_baggage = "DROP ANOTHER BAGGAGE";
            btn_save_album = "DONE AND SAVE ALL RECEIPTS TO ALBUM";
            btn_sb_dis_title = "PLEASE ATTACH THE BAG TAG";
            btn_sb_nor_title = "CONTINUE";
            btn_sbd_overweight = "OVERWEIGHT! CLICK HERE TO PROCEED PAYMENT";
            btn_sc_add_to_airline_app = "SAVE ALL BAGGAGE RECEIPT TO SMARTPHONE APPLICATION";
            btn_sc_back_to_main = "BAG DROP COMPLETED";
            btn_sc_print_claim_tag = "PRINT BAGGAGE RECEIPT";
            btn_sp_scan_passport_start_read = "START SCANNING";
            btn_sr_add_one_more_bag = "DROP ANOTHER BAGGAGE";
            btn_sr_no_more_bag = "BAG DROP COMPLETED";
            btn_waitvc_dis_title = "BAGGAGE TAG IS PRINTING";
            btn_waitvc_nor_title = "CONTINUE";
            cb_sc_agree_dangerous_goods = "By checking this checkbox, I agree to the above dangerous goods declaration for the self bag drop process";
            cb_sc_agree_security_consent = "By checking this checkbox, I agree to the above security consent for the self bag drop process";
            // Assignments in each branch follow declaration order. err_bm_bag_move_fail is the
            // 28th field declared and also the 28th assignment in the ENG, CHT and CHS branches,
            // so a branch can be checked against the declarations one line at a time.
            err_bm_bag_move_fail = "Baggage belt failure. Please approach ailine staff fir assistance.";
            err_bm_bag_move_fail_from_server = "Conveyor belt failure. Please approach airline staff for assistance.";
            err_bm_dispatch_bag_fail = "Baggage dispatch failure. Please approach airline staff for assistance.";
            err_bm_get_flight_info_fail = "Server connection failure. Please approach airline staff for assistance.";
            err_bm_over_length = "The baggage is oversized. Please approach airline staff for assistance.";
            err_bm_verify_bag_tag_fail = "Baggage verification failure. Please approach airline staff for assistance.";
            err_cm_cannot_contact_server = "Server connection failure. Please approach airline staff for assistance.";
            err_cm_no_response_from_server = "Server connection failure. Please ensure your internet connection is stable.";
            err_cm_session_expired = "Session expired. Please restart the process to pair up the counter again.";
            err_cm_weight_diff = "Baggage weight reconciliation failure. Please approach airline staff for assistance.";
            err_cm_weight_drop = "Weight drop detected. Please restart the process .";
            err_pbt_print_bag_tag_fail = "Baggage tag printing failure. Please approach airline staff for assistance.";
            err_pbt_print_bag_tag_fail_retry = "Baggage tag printing failure. Please press \"confirm\" to restart the ptocess.";
            err_pbt_print_bag_tag_jam_fail = "Paper jam while printing baggage tag. Please approach airline staff for assistance.";
            err_pbt_print_heavy_tag_fail = "Heavy tag printing failure. Please approach airline staff for assistance.";
            err_pbt_print_heavy_tag_fail_retry = "Heavy tag printing failure. Please ress \"confirm\" to restart the ptocess.";
            err_pbt_print_heavy_tag_jam_fail = "Paper jam while printing heavy tag. Please approach airline staff for assistance.";
            err_pg_face_error = "Face identification failure. Please approach airline staff for assistance.";
            err_pg_no_allownce_error = "No baggage allowance is available. Please approach airline staff for assistance";
            err_pg_pairing_unsuccess = "Pairing unsuccessful. Please retry.";
            err_pg_sbd_unit_error = "This Smartphone Express Bag Drop counter is currently out of service. Please use another counter.";
            err_sb_scan_bag_tag_not_match = "Baggage tag reconciliation failure. Please approach airline staff for assistance.";
            err_sb_scan_bag_tag_not_match_retry = "Baggage tag cannot be recognised. Please try again.";
            err_sbd_over_allow_weight = "Baggage is over acceptable allowance. Please approach airline staff for assistance.";
            err_sbd_over_height = "Baggage is overheight. Please approach airline staff for assistance.";
            err_sbd_payment_fail = "Error in payment processing.";
            err_sc_get_bag_tag_fail = "Server connection failure. Please approach airline staff for assistnace.";
            err_sp_flight_bag_drop_closed = "Smartphone Express Bag Drop service is closed for this flight. \nPlease approach airline staff for assistance.";
            err_sp_flight_not_yet_start = "Smartphone Express Bag Drop is currently unavailable for this flight. Please try again later.";
            err_sp_get_flight_info_fail = "Sorry, there is a problem in reading the travel document";
            err_sp_invalid_td = "Sorry, there is a problem in reading the travel document";
            err_sp_scan_passport_fail = "There is an error in scanning the travel document. Please approach airline staff for assistance.";
            // The %%NAME%% token must stay identical in all three branches, so that one
            // substitution on the caller's side works whatever language is loaded.
            err_sp_td_not_match = "Error in scanning travel document. Please ensure the travel document belongs to passenger %%NAME%% and retry.";
            err_sp_verify_passport_fail = "Server connection failure.Please approach airline staff for assistance.";
            err_sr_get_flight_info_fail = "Server connection failure.Please approach airline staff for assistance.";
            err_sr_new_bag_fail = "Server connection failure.Please approach airline staff for assistance.";
            err_sr_no_bag_left = "Not allowed to drop more bag";
            lbl_ab_attach_bag_msg = "Attached the baggage tag to the baggage, \nand scan the baggage tag with your smartphone.";
            lbl_ab_confirm_go = "Confirm baggage tag has been attached to the baggage?";
            lbl_ab_loop_through = "Loop through the handle ";
            lbl_ab_peel_back = "Flip back";
            lbl_ab_stick_end = "Stick together";
            lbl_bag_drop_completed = "Bag drop completed";
            // Both baggage-count texts keep their %ld token in the same assignment slot in every
            // branch. The English text must keep the token intact for the count to appear once a
            // caller fills it in.
            lbl_baggage_checked = "Baggage %ld checked - ";
            lbl_baggage_checked_1 = "Baggage %ld checked";
            lbl_bm_bag_move = "Your baggage will start moving";
            lbl_bm_bag_move_desc = "Your baggage will be sent out. For your safety, please keep your hands away from your baggage and the belt.";
            lbl_cbd_attach_bag = "Please make sure the baggage tag is attached.";
            lbl_cbd_bag_weight = "Baggage weight";
            lbl_cm_alertbox_title_alert = "Notification";
            lbl_cm_alertbox_title_confirm = "Confirm";
            lbl_cm_alertbox_title_info = "Information";
            lbl_cm_alertbox_title_scanning_not_support = "Scanning function is not supported";
            lbl_cm_available_allowance = "Available allowance";
            lbl_cm_kg = "kg";
            lbl_cm_title = "Smartphone Express Bag Drop";
            lbl_cm_use_device_with_cam = "Please use a mobile device with camera function supported.";
            lbl_cm_use_device_with_nfc = "Please use a mobile device with NFC function supported.";
            lbl_dct_claim_bag_seq_tit = "Baggage sequence";
            lbl_dct_claim_baggage_weight_tit = "Baggage weight";
            lbl_dct_claim_boarding_seq_tit = "Boarding sequence";
            lbl_dct_claim_destination_tit = "Final destination";
            lbl_dct_claim_drop_time_tit = "Bag drop time";
            lbl_dct_claim_flight_no_tit = "Flight no.";
            lbl_dct_claim_passenger_tit = "Passenger";
            lbl_goto_setting_alert = "Access required for your photo album. Please enable the access in system settings.";
            lbl_pairvc_tip = "Bag drop in progress";
            lbl_pbt_print_bag_tag = "Baggage tag is printing";
            lbl_pbt_print_heavy_tag = "Heavy tag is printing. Please attach baggage tag and heavy tag to your baggage.";
            lbl_pg_scan_qr_code = "Scan the QR code on the screen";
            lbl_save_fail = "Save failed";
            lbl_save_success = "Saved successfully";
            lbl_sb_scan_bag_tag_msg = "Scan the barcode on the baggage tag";
            lbl_sb_scan_bag_top_tip = "Align the bag tag barcode to the frame";
            lbl_sb_scan_heavy_tag_msg = "Scan the barcode on the heavy tag";
            lbl_sb_scan_heavy_top_tip = "Align the heavy tag barcode to the frame";
            lbl_sb_top_tip_desc = "Please follow the instructions to place your baggage on the belt and attach the baggage tag.";
            lbl_sb_top_tip_tit = "Place your next baggage on the belt";
            lbl_sbd_confirm_dispatch_bag = "Confirm to dispatch the baggage? Please aviod to change the baggage weight once confirm.";
            lbl_sbd_current_bag_weight = "Current baggage weight ";
            lbl_sbd_heaviest_first = "Please place the heaviest bag";
            lbl_sbd_place_bag = "Please please 1 piece of baggage onto the baggage belt";
            lbl_sc_batteries_desc = "Only two medium batteries allowed in plastic bags in the cabin";
            lbl_sc_batteries_title = "Batteries";
            lbl_sc_claim_tag_saved = "Baggage receipt has been saved ";
            lbl_sc_dangerous_goods_desc = "No explosives, no flammable radioactive, oxidising, corrosive, toxic materials";
            lbl_sc_dangerous_goods_title = "Dangerous goods";
            lbl_sc_desc = "You must understand and confirm the safety advice and regulations of baggage before dropping your bag.";
            lbl_sc_rules_for_bag_link = "Rules for all baggage";
            lbl_sc_security_notice_desc = "You must not carry items for others or prohibited or dangerous items";
            lbl_sc_security_notice_link = "Read all security notice";
            lbl_sc_security_notice_title = "Security notice";
            lbl_sc_title = "Safety advice and regulations";
            lbl_scan_qr_top_tip = "Align the QR code to the frame";
            lbl_sp_auth_passport = "Authenticating your travel document.....\n\n";
            lbl_sp_hold_passport_reading = "Place travel document to the back of your smartphone ";
            lbl_sp_hold_phone_toward_nfc = "Hold your travel document near the NFC tag.";
            lbl_sp_read_passport_success = "Travel document successfully read";
            lbl_sp_reading_td = "Reading travel document";
            lbl_sp_scan_passport_desc = "Place the phone on top of the cover of travel document avoid moving while reading in progress.";
            lbl_sp_scan_passport_tip = "Scan your travel document";
            lbl_sr_checked_in_bag = "Checked baggage";
            lbl_waitvc_top_tip_desc = "Please follow the instructions on the display to attach the bag tag.";
            lbl_waitvc_top_tip_tit = "Please make sure the bag tag is attached";
            // This ends the ENG branch. For an ENG call the tests below still run but cannot
            // match, so the English values stay. For a code other than ENG, CHT or CHS nothing is
            // assigned at all, and the fields keep the last language loaded: after a CHT call
            // followed by an unknown code, the texts are still CHT, not English.
            lbl_your_claim_tag = "Your baggage receipt(s)";
        }

        // The CHT and CHS values are written as backslash-u escapes. The Java compiler turns these
        // into characters before parsing, so the resulting strings do not depend on the source
        // file's encoding. Changing a value means editing its escape sequence.
        if(lang.equals("CHT")){
            // Assigns the same 132 fields, in the same order, as the ENG branch, so loading CHT
            // leaves no field holding text from an earlier language.
            btn_ab_no = "\u5426";
            btn_ab_scan_bag_tag = "\u6383\u63cf\u884c\u674e\u6a19\u7c64";
            btn_ab_yes = "\u662f";
            btn_cbd_cm_tit = "\u78ba\u8a8d\u884c\u674e\u8a17\u904b";
            btn_cm_back = "\u60a8\u662f\u5426\u78ba\u5b9a\u8981\u96e2\u958b\u300c\u624b\u6a5f\u7279\u5feb\u884c\u674e\u8a17\u904b\u300d\uff1f";
            btn_cm_confirm = "\u78ba\u8a8d";
            btn_cm_confirm_cancel = "\u53d6\u6d88";
            btn_cm_confirm_ok = "\u78ba\u5b9a";
            btn_cm_continue = "\u7e7c\u7e8c";
            btn_done = "\u5b8c\u6210";
            btn_done_all = "\u5df2\u5b8c\u6210\u8a17\u904b\u6240\u6709\u884c\u674e";
            btn_goto_setting = "\u524d\u5f80\u8a2d\u5b9a";
            btn_next_baggage = "\u8a17\u904b\u53e6\u4e00\u4ef6\u884c\u674e";
            btn_save_album = "\u5b8c\u6210\u4e26\u5132\u5b58\u6240\u6709\u884c\u674e\u6536\u64da\u5230\u76f8\u7c3f";
            btn_sb_dis_title = "\u8acb\u8cbc\u4e0a\u884c\u674e\u6a19\u7c64";
            btn_sb_nor_title = "\u7e7c\u7e8c";
            btn_sbd_overweight = "\u884c\u674e\u8d85\u91cd\uff01\u6309\u6b64\u9375\u9032\u884c\u4ed8\u6b3e";
            btn_sc_add_to_airline_app = "\u5132\u5b58\u6240\u6709\u884c\u674e\u6536\u64da\u5230\u624b\u6a5f\u61c9\u7528\u7a0b\u5f0f";
            // btn_sr_no_more_bag, assigned a few lines below, gets a shorter escape sequence than
            // this field, although the two share one ENG text. A CHT wording change made for one
            // of these fields does not carry over to the other.
            btn_sc_back_to_main = "\u884c\u674e\u8a17\u904b\u5df2\u5b8c\u6210";
            btn_sc_print_claim_tag = "\u6253\u5370\u884c\u674e\u6536\u64da";
            btn_sp_scan_passport_start_read = "\u958b\u59cb\u6383\u63cf";
            btn_sr_add_one_more_bag = "\u8a17\u904b\u53e6\u4e00\u4ef6\u884c\u674e";
            btn_sr_no_more_bag = "\u8a17\u904b\u5b8c\u6210";
            btn_waitvc_dis_title = "\u884c\u674e\u6a19\u7c64\u6253\u5370\u4e2d";
            btn_waitvc_nor_title = "\u7e7c\u7e8c";
            cb_sc_agree_dangerous_goods = "\u52fe\u9078\u6b64\u6838\u53d6\u65b9\u584a\uff0c\u5373\u8868\u793a\u672c\u4eba\u540c\u610f\u9075\u5b88\u4e0a\u65b9\u6709\u95dc\u81ea\u884c\u8a17\u904b\u884c\u674e\u6d41\u7a0b\u7684\u5371\u96aa\u54c1\u8072\u660e";
            cb_sc_agree_security_consent = "\u52fe\u9078\u6b64\u6838\u53d6\u65b9\u584a\uff0c\u5373\u8868\u793a\u672c\u4eba\u540c\u610f\u9075\u5b88\u4e0a\u65b9\u6709\u95dc\u81ea\u884c\u8a17\u904b\u884c\u674e\u6d41\u7a0b\u7684\u5b89\u5168\u9808\u77e5";
            err_bm_bag_move_fail = "\u8f38\u9001\u5e36\u6545\u969c\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_bm_bag_move_fail_from_server = "\u4f3a\u670d\u5668\u9023\u7dda\u5931\u6557\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_bm_dispatch_bag_fail = "\u884c\u674e\u6d3e\u9001\u5931\u6557\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_bm_get_flight_info_fail = "\u4f3a\u670d\u5668\u9023\u7dda\u5931\u6557\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_bm_over_length = "\u884c\u674e\u8d85\u904e\u9577\u5ea6\u9650\u5236\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_bm_verify_bag_tag_fail = "\u884c\u674e\u9a57\u8b49\u5931\u6557\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_cm_cannot_contact_server = "\u4f3a\u670d\u5668\u9023\u7dda\u5931\u6557\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_cm_no_response_from_server = "\u4f3a\u670d\u5668\u9023\u7dda\u5931\u6557\u3002\u8acb\u78ba\u5b9a\u60a8\u7684\u4e92\u806f\u7db2\u9023\u7dda\u7a69\u5b9a\u3002";
            err_cm_session_expired = "\u5df2\u8d85\u6642\u3002\u8acb\u91cd\u65b0\u958b\u59cb\u4e26\u518d\u6b21\u914d\u5c0d\u6ac3\u6aaf\u3002";
            err_cm_weight_diff = "\u7576\u524d\u884c\u674e\u91cd\u91cf\u548c\u78ba\u8a8d\u884c\u674e\u91cd\u91cf\u6642\u4e0d\u7b26\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_cm_weight_drop = "\u6aa2\u6e2c\u5230\u91cd\u91cf\u4e0b\u964d\u3002\u8acb\u91cd\u65b0\u958b\u59cb\u3002";
            err_pbt_print_bag_tag_fail = "\u6253\u5370\u884c\u674e\u6a19\u7c64\u6642\u51fa\u932f\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_pbt_print_bag_tag_fail_retry = "\u6253\u5370\u884c\u674e\u6a19\u7c64\u6642\u51fa\u932f\u3002\u8acb\u9ede\u64ca\u201c\u78ba\u5b9a\u201d\u91cd\u8a66\u3002";
            err_pbt_print_bag_tag_jam_fail = "\u6253\u5370\u884c\u674e\u6a19\u7c64\u6642\u5361\u7d19\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_pbt_print_heavy_tag_fail = "\u6253\u5370\u904e\u91cd\u884c\u674e\u6a19\u7c64\u6642\u51fa\u932f\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_pbt_print_heavy_tag_fail_retry = "\u6253\u5370\u904e\u91cd\u884c\u674e\u6a19\u7c64\u6642\u51fa\u932f\u3002\u8acb\u9ede\u64ca\u201c\u78ba\u5b9a\u201d\u91cd\u8a66\u3002";
            err_pbt_print_heavy_tag_jam_fail = "\u6253\u5370\u904e\u91cd\u884c\u674e\u6a19\u7c64\u6642\u5361\u7d19\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_pg_face_error = "\u4eba\u81c9\u8b58\u5225\u5931\u6557\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_pg_no_allownce_error = "\u6c92\u6709\u53ef\u7528\u7684\u884c\u674e\u9650\u984d\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_pg_pairing_unsuccess = "\u914d\u5c0d\u672a\u6210\u529f\u3002\u8acb\u91cd\u8a66\u3002";
            err_pg_sbd_unit_error = "\u6b64\u300c\u624b\u6a5f\u7279\u5feb\u884c\u674e\u8a17\u904b\u300d\u6ac3\u6aaf\u76ee\u524d\u66ab\u505c\u670d\u52d9\u3002\u8acb\u4f7f\u7528\u5176\u4ed6\u6ac3\u6aaf\u3002";
            err_sb_scan_bag_tag_not_match = "\u884c\u674e\u6a19\u7c64\u6838\u5c0d\u5931\u6557\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_sb_scan_bag_tag_not_match_retry = "\u884c\u674e\u724c\u78ba\u8a8d\u5931\u6557\u3002\u8acb\u91cd\u8a66";
            err_sbd_over_allow_weight = "\u884c\u674e\u8d85\u904e\u6700\u9ad8\u5141\u8a31\u91cd\u91cf\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_sbd_over_height = "\u884c\u674e\u904e\u9ad8\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_sbd_payment_fail = "\u8655\u7406\u4ed8\u6b3e\u932f\u8aa4\u3002";
            err_sc_get_bag_tag_fail = "\u4f3a\u670d\u5668\u9023\u63a5\u932f\u8aa4\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            // Unlike the ENG version of this field, this text has no \n, so the line break appears
            // only while ENG is loaded.
            err_sp_flight_bag_drop_closed = "\u6b64\u822a\u73ed\u7684\u300c\u624b\u6a5f\u7279\u5feb\u884c\u674e\u8a17\u904b\u300d\u670d\u52d9\u5df2\u7d93\u95dc\u9589\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_sp_flight_not_yet_start = "\u6b64\u822a\u73ed\u76ee\u524d\u672a\u63d0\u4f9b\u300c\u624b\u6a5f\u7279\u5feb\u884c\u674e\u8a17\u904b\u300d\u3002\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002";
            err_sp_get_flight_info_fail = "\u62b1\u6b49\uff0c\u8b80\u53d6\u65c5\u884c\u8b49\u4ef6\u6642\u51fa\u73fe\u554f\u984c";
            err_sp_invalid_td = "\u62b1\u6b49\uff0c\u8b80\u53d6\u65c5\u884c\u8b49\u4ef6\u6642\u51fa\u73fe\u554f\u984c";
            err_sp_scan_passport_fail = "\u6383\u63cf\u65c5\u884c\u8b49\u4ef6\u6642\u51fa\u73fe\u932f\u8aa4\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            // %%NAME%% sits inside the escaped text with a space before it, so substituting the
            // name places it at that spot in the CHT sentence with no further changes.
            err_sp_td_not_match = "\u6383\u63cf\u65c5\u884c\u8b49\u4ef6\u6642\u51fa\u73fe\u932f\u8aa4\u3002\u8acb\u78ba\u5b9a\u6b64\u65c5\u884c\u8b49\u4ef6\u5c6c\u65bc\u65c5\u5ba2 %%NAME%%\uff0c\u7136\u5f8c\u91cd\u8a66\u3002";
            err_sp_verify_passport_fail = "\u9023\u63a5\u4f3a\u670d\u5668\u6642\u51fa\u73fe\u932f\u8aa4\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_sr_get_flight_info_fail = "\u9023\u63a5\u4f3a\u670d\u5668\u6642\u767c\u751f\u932f\u8aa4\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_sr_new_bag_fail = "\u9023\u63a5\u4f3a\u670d\u5668\u6642\u767c\u751f\u932f\u8aa4\u3002\u8acb\u806f\u7e6b\u822a\u7a7a\u516c\u53f8\u8077\u54e1\u5c0b\u6c42\u5354\u52a9\u3002";
            err_sr_no_bag_left = "\u4e0d\u5141\u8a31\u518d\u8a17\u904b\u984d\u5916\u884c\u674e";
            lbl_ab_attach_bag_msg = "\u5c07\u884c\u674e\u6a19\u7c64\u8cbc\u5728\u60a8\u7684\u884c\u674e\u4e0a\uff0c\n\u518d\u7528\u624b\u6a5f\u6383\u63cf\u884c\u674e\u6a19\u7c64\u3002";
            lbl_ab_confirm_go = "\u78ba\u5b9a\u884c\u674e\u6a19\u7c64\u5df2\u8cbc\u5728\u60a8\u7684\u884c\u674e\u4e0a\uff1f";
            lbl_ab_loop_through = "\u7a7f\u904e\u624b\u62bd";
            lbl_ab_peel_back = "\u8fd4\u5230\u80cc\u9762";
            lbl_ab_stick_end = "\u7c98\u5728\u5169\u7aef";
            lbl_bag_drop_completed = "\u884c\u674e\u8a17\u904b\u5b8c\u6210";
            // %ld stays plain ASCII among the escapes, so replacing the count works on the CHT
            // text exactly as it does on the English one.
            lbl_baggage_checked = "\u5df2\u8a17\u904b\u884c\u674e %ld - ";
            lbl_baggage_checked_1 = "\u5df2\u8a17\u904b\u884c\u674e %ld";
            lbl_bm_bag_move = "\u60a8\u7684\u884c\u674e\u5373\u5c07\u958b\u59cb\u79fb\u52d5";
            lbl_bm_bag_move_desc = "\u60a8\u7684\u884c\u674e\u5373\u5c07\u9001\u51fa\u3002\u57fa\u65bc\u5b89\u5168\u8003\u91cf\uff0c\u8acb\u4e0d\u8981\u5c07\u96d9\u624b\u653e\u5728\u884c\u674e\u8207\u8f38\u9001\u5e36\u4e0a";
            lbl_cbd_attach_bag = "\u8acb\u52d9\u5fc5\u8cbc\u4e0a\u884c\u674e\u6a19\u7c64";
            lbl_cbd_bag_weight = "\u884c\u674e\u91cd\u91cf";
            lbl_cm_alertbox_title_alert = "\u63d0\u793a";
            lbl_cm_alertbox_title_confirm = "\u78ba\u8a8d";
            lbl_cm_alertbox_title_info = "\u4fe1\u606f";
            lbl_cm_alertbox_title_scanning_not_support = "\u4e0d\u652f\u6301\u6383\u63cf\u529f\u80fd";
            lbl_cm_available_allowance = "\u53ef\u7528\u884c\u674e\u91cd\u91cf";
            // Gets the same escape sequence as in the CHS branch, so among the three languages
            // only the English unit text differs.
            lbl_cm_kg = "\u516c\u65a4";
            lbl_cm_title = "\u624b\u6a5f\u7279\u5feb\u884c\u674e\u8a17\u904b";
            lbl_cm_use_device_with_cam = "\u8acb\u4f7f\u7528\u652f\u6301\u76f8\u6a5f\u529f\u80fd\u7684\u624b\u6a5f\u3002";
            lbl_cm_use_device_with_nfc = "\u8acb\u4f7f\u7528\u652f\u6301NFC\u529f\u80fd\u7684\u624b\u6a5f\u3002";
            lbl_dct_claim_bag_seq_tit = "\u884c\u674e\u5e8f\u865f";
            lbl_dct_claim_baggage_weight_tit = "\u884c\u674e\u91cd\u91cf";
            lbl_dct_claim_boarding_seq_tit = "\u767b\u6a5f\u5e8f\u865f";
            lbl_dct_claim_destination_tit = "\u6700\u7d42\u76ee\u7684\u5730";
            lbl_dct_claim_drop_time_tit = "\u884c\u674e\u8a17\u904b\u6642\u9593";
            lbl_dct_claim_flight_no_tit = "\u822a\u73ed\u7de8\u865f";
            lbl_dct_claim_passenger_tit = "\u65c5\u5ba2";
            lbl_goto_setting_alert = "\u6b64\u61c9\u7528\u7a0b\u5f0f\u9700\u8981\u5b58\u53d6\u60a8\u7684\u76f8\u7c3f\uff0c\u8acb\u524d\u5f80\u7cfb\u7d71\u8a2d\u5b9a\u555f\u7528\u3002";
            lbl_pairvc_tip = "\u884c\u674e\u8a17\u904b\u9032\u884c\u4e2d";
            lbl_pbt_print_bag_tag = "\u6b63\u5728\u6253\u5370\u884c\u674e\u6a19\u7c64";
            lbl_pbt_print_heavy_tag = "\u6b63\u5728\u6253\u5370\u8d85\u91cd\u884c\u674e\u6a19\u7c64\u3002\u8acb\u5c07\u884c\u674e\u6a19\u7c64\u53ca\u8d85\u91cd\u884c\u674e\u6a19\u7c64\u8cbc\u5728\u60a8\u7684\u884c\u674e\u4e0a\u3002";
            lbl_pg_scan_qr_code = "\u6383\u63cf\u87a2\u5e55\u4e0a\u7684\u4e8c\u7dad\u78bc";
            lbl_save_fail = "\u4fdd\u5b58\u5931\u6557";
            lbl_save_success = "\u4fdd\u5b58\u6210\u529f";
            lbl_sb_scan_bag_tag_msg = "\u6383\u63cf\u884c\u674e\u6a19\u7c64\u4e0a\u7684\u689d\u78bc";
            lbl_sb_scan_bag_top_tip = "\u5c07\u884c\u674e\u724c\u689d\u78bc\u5c0d\u9f4a\u65b9\u6846";
            lbl_sb_scan_heavy_tag_msg = "\u6383\u63cf\u91cd\u4ef6\u884c\u674e\u6a19\u7c64\u4e0a\u7684\u689d\u78bc";
            lbl_sb_scan_heavy_top_tip = "\u5c07\u91cd\u4ef6\u884c\u674e\u724c\u689d\u78bc\u5c0d\u9f4a\u65b9\u6846";
            lbl_sb_top_tip_desc = "\u8acb\u4f9d\u7167\u6307\u793a\u5c07\u884c\u674e\u653e\u5728\u8f38\u9001\u5e36\u4e0a\u4e26\u8cbc\u4e0a\u884c\u674e\u6a19\u7c64\u3002";
            lbl_sb_top_tip_tit = "\u5c07\u4e0b\u4e00\u4ef6\u884c\u674e\u653e\u5728\u8f38\u9001\u5e36\u4e0a";
            lbl_sbd_confirm_dispatch_bag = "\u4f60\u78ba\u5b9a\u8981\u9001\u51fa\u9019\u4ef6\u884c\u674e\u55ce\uff1f\u4e00\u65e6\u78ba\u8a8d\uff0c\u8acb\u907f\u514d\u66f4\u6539\u60a8\u7684\u884c\u674e\u91cd\u91cf\u3002";
            // Unlike the ENG value, this text ends without a space, so a caller that appends a
            // weight directly gets no gap between label and number in CHT.
            lbl_sbd_current_bag_weight = "\u76ee\u524d\u884c\u674e\u91cd\u91cf";
            lbl_sbd_heaviest_first = "\u8acb\u5148\u653e\u6700\u91cd\u7684\u884c\u674e";
            lbl_sbd_place_bag = "\u8acb\u5728\u884c\u674e\u8f38\u9001\u5e36\u4e0a\u653e\u7f6e 1 \u4ef6\u884c\u674e";
            lbl_sc_batteries_desc = "\u6a5f\u8259\u5167\u50c5\u5141\u8a31\u5169\u9846\u653e\u7f6e\u5728\u5851\u81a0\u888b\u5167\u7684\u4e2d\u578b\u96fb\u6c60";
            lbl_sc_batteries_title = "\u96fb\u6c60";
            lbl_sc_claim_tag_saved = "\u884c\u674e\u6536\u64da\u5df2\u5132\u5b58\u3002";
            lbl_sc_dangerous_goods_desc = "\u4e0d\u5f97\u6709\u7206\u70b8\u54c1\u3001\u6613\u71c3\u7269\u3001\u653e\u5c04\u6027\u3001\u6c27\u5316\u6027\u3001\u8150\u8755\u6027\u7269\u54c1\u3001\u6bd2\u6027\u7269\u6599\u300d";
            lbl_sc_dangerous_goods_title = "\u5371\u96aa\u54c1";
            lbl_sc_desc = "\u8a17\u904b\u60a8\u7684\u884c\u674e\u524d\uff0c\u8acb\u52d9\u5fc5\u77ad\u89e3\u4e26\u78ba\u8a8d\u884c\u674e\u7684\u5b89\u5168\u5efa\u8b70\u8207\u898f\u5b9a\u3002";
            lbl_sc_rules_for_bag_link = "\u6240\u6709\u884c\u674e\u7684\u898f\u5247";
            lbl_sc_security_notice_desc = "\u95a3\u4e0b\u4e0d\u5f97\u70ba\u4ed6\u4eba\u651c\u5e36\u7269\u54c1\uff0c\u4ea6\u4e0d\u5f97\u651c\u5e36\u9055\u7981\u54c1\u6216\u5371\u96aa\u54c1";
            lbl_sc_security_notice_link = "\u95b1\u8b80\u6240\u6709\u5b89\u5168\u516c\u544a";
            lbl_sc_security_notice_title = "\u5b89\u5168\u516c\u544a";
            lbl_sc_title = "\u5b89\u5168\u5efa\u8b70\u8207\u898f\u5b9a";
            lbl_scan_qr_top_tip = "\u5c07\u4e8c\u7dad\u78bc\u5c0d\u9f4a\u65b9\u6846";
            // Ends with two \n characters, like the ENG value, so it keeps the same blank padding
            // below the text.
            lbl_sp_auth_passport = "\u9a57\u8b49\u60a8\u7684\u65c5\u884c\u8b49\u4ef6\u22ef\u22ef\n\n";
            lbl_sp_hold_passport_reading = "\u5c07\u65c5\u884c\u8b49\u4ef6\u9760\u8fd1\u624b\u6a5f\u80cc\u90e8";
            lbl_sp_hold_phone_toward_nfc = "\u5c07\u65c5\u884c\u8b49\u4ef6\u9760\u8fd1NFC\u611f\u61c9\u4f4d\u7f6e";
            lbl_sp_read_passport_success = "\u65c5\u884c\u8b49\u4ef6\u8b80\u53d6\u6210\u529f";
            lbl_sp_reading_td = "\u8b80\u53d6\u65c5\u884c\u8b49\u4ef6\u4e2d";
            lbl_sp_scan_passport_desc = "\u5c07\u624b\u6a5f\u5e73\u653e\u65bc\u65c5\u884c\u8b49\u4ef6\u7684\u5c01\u9762\u4e0a\u8b80\u53d6\u8cc7\u6599";
            lbl_sp_scan_passport_tip = "\u6383\u63cf\u60a8\u7684\u65c5\u884c\u8b49\u4ef6";
            lbl_sr_checked_in_bag = "\u5df2\u8a17\u904b\u884c\u674e";
            lbl_waitvc_top_tip_desc = "\u8acb\u4f9d\u7167\u5c4f\u5e55\u6307\u5f15\u7d81\u597d\u884c\u674e\u689d";
            lbl_waitvc_top_tip_tit = "\u8acb\u78ba\u8a8d\u884c\u674e\u689d\u5df2\u7d81\u597d";
            // Last CHT assignment. Because the CHS test is an else-if, a CHT call skips that
            // branch and returns here.
            lbl_your_claim_tag = "\u60a8\u7684\u884c\u674e\u6536\u64da";

        }else if(lang.equals("CHS")){
            // Runs only when lang is exactly CHS. It assigns the same 132 fields in declaration
            // order, so it fully replaces whatever language was loaded before, including a CHT set
            // left by an earlier call.
            btn_ab_no = "\u5426";
            btn_ab_scan_bag_tag = "\u626b\u63cf\u884c\u674e\u6807\u7b7e";
            btn_ab_yes = "\u662f";
            btn_cbd_cm_tit = "\u786e\u8ba4\u884c\u674e\u6258\u8fd0";
            btn_cm_back = "\u60a8\u662f\u5426\u786e\u5b9a\u8981\u79bb\u5f00\u300c\u624b\u673a\u7279\u5feb\u884c\u674e\u6258\u8fd0\u300d\uff1f";
            btn_cm_confirm = "\u786e\u8ba4";
            btn_cm_confirm_cancel = "\u53d6\u6d88";
            btn_cm_confirm_ok = "\u786e\u5b9a";
            btn_cm_continue = "\u7ee7\u7eed";
            btn_done = "\u5b8c\u6210";
            btn_done_all = "\u5df2\u5b8c\u6210\u8a17\u8fd0\u6240\u6709\u884c\u674e";
            btn_goto_setting = "\u524d\u5f80\u8bbe\u7f6e";
            btn_next_baggage = "\u6258\u8fd0\u53e6\u4e00\u4ef6\u884c\u674e";
            btn_save_album = "\u5b8c\u6210\u5e76\u4fdd\u5b58\u6240\u6709\u884c\u674e\u6536\u636e\u5230\u76f8\u518c";
            btn_sb_dis_title = "\u8bf7\u8d34\u4e0a\u884c\u674e\u6807\u7b7e";
            btn_sb_nor_title = "\u7ee7\u7eed";
            btn_sbd_overweight = "\u884c\u674e\u8d85\u91cd\uff01\u6309\u6b64\u952e\u8fdb\u884c\u4ed8\u6b3e";
            btn_sc_add_to_airline_app = "\u50a8\u5b58\u6240\u6709\u884c\u674e\u6536\u636e\u5230\u624b\u673a\u5e94\u7528\u7a0b\u5f0f";
            btn_sc_back_to_main = "\u884c\u674e\u6258\u8fd0\u5df2\u5b8c\u6210";
            btn_sc_print_claim_tag = "\u6253\u5370\u884c\u674e\u6536\u636e";
            btn_sp_scan_passport_start_read = "\u5f00\u59cb\u626b\u63cf";
            btn_sr_add_one_more_bag = "\u6258\u8fd0\u53e6\u4e00\u4ef6\u884c\u674e";
            btn_sr_no_more_bag = "\u6258\u8fd0\u5b8c\u6210";
            btn_waitvc_dis_title = "\u884c\u674e\u6807\u7b7e\u6253\u5370\u4e2d";
            btn_waitvc_nor_title = "\u7ee7\u7eed";
            cb_sc_agree_dangerous_goods = "\u9009\u4e2d\u6b64\u590d\u9009\u6846\uff0c\u5373\u8868\u793a\u6211\u540c\u610f\u4e0a\u8ff0\u81ea\u52a9\u884c\u674e\u6258\u8fd0\u6d41\u7a0b\u7684\u5371\u9669\u54c1\u58f0\u660e";
            cb_sc_agree_security_consent = "\u9009\u4e2d\u6b64\u590d\u9009\u6846\uff0c\u5373\u8868\u793a\u6211\u540c\u610f\u4e0a\u8ff0\u81ea\u52a9\u884c\u674e\u6258\u8fd0\u6d41\u7a0b\u7684\u5b89\u5168\u540c\u610f\u4e8b\u9879";
            err_bm_bag_move_fail = "\u4f20\u9001\u5e26\u6545\u969c\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_bm_bag_move_fail_from_server = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_bm_dispatch_bag_fail = "\u884c\u674e\u8fd0\u9001\u5931\u8d25\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_bm_get_flight_info_fail = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_bm_over_length = "\u884c\u674e\u8d85\u8fc7\u957f\u5ea6\u9650\u5236\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_bm_verify_bag_tag_fail = "\u884c\u674e\u9a8c\u8bc1\u5931\u8d25\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_cm_cannot_contact_server = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_cm_no_response_from_server = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u3002\u8bf7\u786e\u4fdd\u60a8\u7684\u4e92\u8054\u7f51\u8fde\u63a5\u7a33\u5b9a\u3002";
            err_cm_session_expired = "\u5df2\u8d85\u65f6\u3002\u8bf7\u91cd\u65b0\u5f00\u59cb\u4e26\u518d\u6b21\u914d\u5bf9\u67dc\u53f0\u3002";
            err_cm_weight_diff = "\u5f53\u524d\u884c\u674e\u91cd\u91cf\u548c\u786e\u8ba4\u884c\u674e\u91cd\u91cf\u6642\u4e0d\u7b26\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_cm_weight_drop = "\u68c0\u6d4b\u5230\u91cd\u91cf\u4e0b\u964d\u3002\u8bf7\u91cd\u65b0\u5f00\u59cb\u3002";
            err_pbt_print_bag_tag_fail = "\u6253\u5370\u884c\u674e\u6807\u7b7e\u65f6\u51fa\u9519\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_pbt_print_bag_tag_fail_retry = "\u6253\u5370\u884c\u674e\u6807\u7b7e\u65f6\u51fa\u9519\u3002\u8bf7\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u91cd\u8bd5\u3002";
            err_pbt_print_bag_tag_jam_fail = "\u6253\u5370\u884c\u674e\u6807\u7b7e\u65f6\u5361\u7eb8\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_pbt_print_heavy_tag_fail = "\u6253\u5370\u8fc7\u91cd\u884c\u674e\u6807\u7b7e\u65f6\u51fa\u9519\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_pbt_print_heavy_tag_fail_retry = "\u6253\u5370\u8fc7\u91cd\u884c\u674e\u6807\u7b7e\u65f6\u51fa\u9519\u3002\u8bf7\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u91cd\u8bd5\u3002";
            err_pbt_print_heavy_tag_jam_fail = "\u6253\u5370\u8fc7\u91cd\u884c\u674e\u6807\u7b7e\u65f6\u5361\u7eb8\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_pg_face_error = "\u4eba\u8138\u8bc6\u522b\u5931\u8d25\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_pg_no_allownce_error = "\u6ca1\u6709\u53ef\u7528\u7684\u884c\u674e\u9650\u989d\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_pg_pairing_unsuccess = "\u914d\u5bf9\u5931\u8d25\u3002\u8bf7\u91cd\u8bd5\u3002";
            err_pg_sbd_unit_error = "\u6b64\u300c\u624b\u673a\u7279\u5feb\u884c\u674e\u6258\u8fd0\u300d\u67dc\u53f0\u76ee\u524d\u6682\u505c\u670d\u52a1\u3002\u8bf7\u4f7f\u7528\u53e6\u4e00\u4e2a\u67dc\u53f0\u3002";
            err_sb_scan_bag_tag_not_match = "\u884c\u674e\u6807\u7b7e\u6838\u5bf9\u5931\u8d25\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sb_scan_bag_tag_not_match_retry = "\u884c\u674e\u6807\u7b7e\u6838\u5bf9\u5931\u8d25\u3002\u8bf7\u91cd\u8bd5";
            err_sbd_over_allow_weight = "\u884c\u674e\u8d85\u8fc7\u6700\u9ad8\u5141\u8bb8\u91cd\u91cf\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sbd_over_height = "\u884c\u674e\u8fc7\u9ad8\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sbd_payment_fail = "\u5904\u7406\u4ed8\u6b3e\u9519\u8bef\u3002";
            err_sc_get_bag_tag_fail = "\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sp_flight_bag_drop_closed = "\u6b64\u822a\u73ed\u7684\u300c\u624b\u673a\u7279\u5feb\u884c\u674e\u6258\u8fd0\u300d\u670d\u52d9\u5df2\u7ecf\u5173\u95ed\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sp_flight_not_yet_start = "\u6b64\u822a\u73ed\u76ee\u524d\u672a\u63d0\u4f9b\u300c\u624b\u673a\u7279\u5feb\u884c\u674e\u6258\u8fd0\u300d\u3002\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002";
            err_sp_get_flight_info_fail = "\u62b1\u6b49\uff0c\u8bfb\u53d6\u65c5\u884c\u8bc1\u4ef6\u65f6\u51fa\u73b0\u95ee\u9898";
            err_sp_invalid_td = "\u62b1\u6b49\uff0c\u8bfb\u53d6\u65c5\u884c\u8bc1\u4ef6\u65f6\u51fa\u73b0\u95ee\u9898";
            err_sp_scan_passport_fail = "\u626b\u63cf\u65c5\u884c\u8bc1\u4ef6\u65f6\u51fa\u73b0\u9519\u8bef\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            // %%NAME%% appears here as it does in the other two branches, so name substitution
            // needs no handling per language.
            err_sp_td_not_match = "\u626b\u63cf\u65c5\u884c\u8bc1\u4ef6\u65f6\u51fa\u73b0\u9519\u8bef\u3002\u8bf7\u786e\u5b9a\u6b64\u65c5\u884c\u8bc1\u4ef6\u5c5e\u4e8e\u65c5\u5ba2 %%NAME%%\uff0c\u7136\u540e\u91cd\u8bd5\u3002";
            err_sp_verify_passport_fail = "\u8fde\u63a5\u670d\u52a1\u5668\u65f6\u51fa\u73b0\u9519\u8bef\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sr_get_flight_info_fail = "\u8fde\u63a5\u4f3a\u670d\u5668\u65f6\u53d1\u751f\u9519\u8bef\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sr_new_bag_fail = "\u8fde\u63a5\u4f3a\u670d\u5668\u65f6\u53d1\u751f\u9519\u8bef\u3002\u8bf7\u8054\u7cfb\u822a\u7a7a\u516c\u53f8\u804c\u5458\u5bfb\u6c42\u534f\u52a9\u3002";
            err_sr_no_bag_left = "\u4e0d\u5141\u8bb8\u518d\u6258\u8fd0\u989d\u5916\u884c\u674e";
            lbl_ab_attach_bag_msg = "\u5c06\u884c\u674e\u6807\u7b7e\u8d34\u5728\u60a8\u7684\u884c\u674e\u4e0a\uff0c\n\u518d\u7528\u624b\u673a\u626b\u63cf\u884c\u674e\u6807\u7b7e\u3002";
            lbl_ab_confirm_go = "\u786e\u5b9a\u884c\u674e\u6807\u7b7e\u5df2\u8d34\u5728\u60a8\u7684\u884c\u674e\u4e0a\uff1f";
            lbl_ab_loop_through = "\u7a7f\u8fc7\u624b\u62bd";
            lbl_ab_peel_back = "\u8fd4\u5230\u80cc\u9762";
            lbl_ab_stick_end = "\u7c98\u5728\u4e24\u7aef";
            lbl_bag_drop_completed = "\u884c\u674e\u6258\u8fd0\u5b8c\u6210";
            // The CHS count texts carry %ld with escaped characters on both sides of it. Replacing
            // the token leaves the surrounding text untouched, as it does in the other languages.
            lbl_baggage_checked = "\u6258\u8fd0\u884c\u674e %ld \u4ef6 - ";
            lbl_baggage_checked_1 = "\u6258\u8fd0\u884c\u674e %ld \u4ef6";
            lbl_bm_bag_move = "\u60a8\u7684\u884c\u674e\u5c06\u5f00\u59cb\u79fb\u52a8";
            lbl_bm_bag_move_desc = "\u60a8\u7684\u884c\u674e\u5373\u5c06\u9001\u51fa\u3002\u57fa\u4e8e\u5b89\u5168\u8003\u91cf\uff0c\u8bf7\u4e0d\u8981\u5c06\u53cc\u624b\u653e\u5728\u884c\u674e\u4e0e\u8f93\u9001\u5e26\u4e0a";
            lbl_cbd_attach_bag = "\u8bf7\u52a1\u5fc5\u8d34\u4e0a\u884c\u674e\u6807\u7b7e";
            lbl_cbd_bag_weight = "\u884c\u674e\u91cd\u91cf";
            lbl_cm_alertbox_title_alert = "\u63d0\u793a";
            lbl_cm_alertbox_title_confirm = "\u786e\u8ba4";
            lbl_cm_alertbox_title_info = "\u4fe1\u606f";
            lbl_cm_alertbox_title_scanning_not_support = "\u4e0d\u652f\u6301\u626b\u63cf\u529f\u80fd";
            lbl_cm_available_allowance = "\u53ef\u7528\u884c\u674e\u91cd\u91cf";
            lbl_cm_kg = "\u516c\u65a4";
            lbl_cm_title = "\u624b\u673a\u7279\u5feb\u884c\u674e\u6258\u8fd0";
            lbl_cm_use_device_with_cam = "\u8bf7\u4f7f\u7528\u652f\u6301\u76f8\u673a\u529f\u80fd\u7684\u624b\u673a\u3002";
            lbl_cm_use_device_with_nfc = "\u8bf7\u4f7f\u7528\u652f\u6301NFC\u529f\u80fd\u7684\u624b\u673a\u3002";
            lbl_dct_claim_bag_seq_tit = "\u884c\u674e\u5e8f\u53f7";
            lbl_dct_claim_baggage_weight_tit = "\u884c\u674e\u91cd\u91cf";
            lbl_dct_claim_boarding_seq_tit = "\u767b\u673a\u5e8f\u53f7";
            lbl_dct_claim_destination_tit = "\u6700\u7ec8\u76ee\u7684\u5730";
            lbl_dct_claim_drop_time_tit = "\u884c\u674e\u6258\u8fd0\u65f6\u95f4";
            lbl_dct_claim_flight_no_tit = "\u822a\u73ed\u53f7";
            lbl_dct_claim_passenger_tit = "\u4e58\u5ba2";
            lbl_goto_setting_alert = "\u6b64\u5e94\u7528\u7a0b\u5e8f\u9700\u8981\u5b58\u53d6\u60a8\u7684\u76f8\u7c3f\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u5b9a\u542f\u7528\u3002";
            lbl_pairvc_tip = "\u884c\u674e\u6258\u8fd0\u8fdb\u884c\u4e2d";
            lbl_pbt_print_bag_tag = "\u6b63\u5728\u6253\u5370\u884c\u674e\u6807\u7b7e";
            lbl_pbt_print_heavy_tag = "\u67dc\u53f0\u6b63\u5728\u6253\u5370\u8d85\u91cd\u884c\u674e\u6807\u7b7e\u3002\u8bf7\u5c06\u884c\u674e\u6807\u7b7e\u53ca\u8d85\u91cd\u884c\u674e\u6807\u7b7e\u8d34\u5728\u60a8\u7684\u884c\u674e\u4e0a\u3002";
            lbl_pg_scan_qr_code = "\u626b\u63cf\u5c4f\u5e55\u4e0a\u7684\u4e8c\u7ef4\u7801";
            lbl_save_fail = "\u4fdd\u5b58\u5931\u8d25";
            lbl_save_success = "\u4fdd\u5b58\u6210\u529f";
            lbl_sb_scan_bag_tag_msg = "\u626b\u63cf\u884c\u674e\u6807\u7b7e\u4e0a\u7684\u6761\u5f62\u7801";
            lbl_sb_scan_bag_top_tip = "\u5c06\u884c\u674e\u6807\u7b7e\u6761\u5f62\u7801\u4e0e\u626b\u63cf\u6846\u5bf9\u9f50";
            lbl_sb_scan_heavy_tag_msg = "\u626b\u63cf\u91cd\u4ef6\u884c\u674e\u6807\u7b7e\u4e0a\u7684\u6761\u5f62\u7801";
            lbl_sb_scan_heavy_top_tip = "\u5c06\u91cd\u4ef6\u884c\u674e\u6807\u7b7e\u6761\u5f62\u7801\u4e0e\u626b\u63cf\u6846\u5bf9\u9f50";
            lbl_sb_top_tip_desc = "\u8bf7\u4f9d\u7167\u6307\u793a\u5c06\u884c\u674e\u653e\u5728\u8f93\u9001\u5e26\u4e0a\u5e76\u8d34\u4e0a\u884c\u674e\u6807\u7b7e\u3002";
            lbl_sb_top_tip_tit = "\u5c06\u4e0b\u4e00\u4ef6\u884c\u674e\u653e\u5728\u4f20\u9001\u5e26\u4e0a";
            lbl_sbd_confirm_dispatch_bag = "\u4f60\u786e\u5b9a\u8981\u9001\u51fa\u8fd9\u4ef6\u884c\u674e\u5417\uff1f\u4e00\u65e6\u786e\u8ba4\uff0c\u8bf7\u907f\u514d\u66f4\u6539\u60a8\u7684\u884c\u674e\u91cd\u91cf\u3002";
            lbl_sbd_current_bag_weight = "\u76ee\u524d\u884c\u674e\u91cd\u91cf";
            lbl_sbd_heaviest_first = "\u8bf7\u5148\u653e\u6700\u91cd\u7684\u884c\u674e";
            lbl_sbd_place_bag = "\u8bf7\u5728\u884c\u674e\u8f93\u9001\u5e26\u4e0a\u653e\u7f6e 1 \u4ef6\u884c\u674e";
            lbl_sc_batteries_desc = "\u673a\u8231\u5185\u7684\u5851\u6599\u888b\u4e2d\u4ec5\u5141\u8bb8\u653e\u7f6e\u4e24\u8282\u4e2d\u53f7\u7535\u6c60";
            lbl_sc_batteries_title = "\u7535\u6c60";
            lbl_sc_claim_tag_saved = "\u884c\u674e\u6536\u636e\u5df2\u50a8\u5b58\u3002";
            lbl_sc_dangerous_goods_desc = "\u65e0\u7206\u70b8\u7269\u3001\u65e0\u6613\u71c3\u653e\u5c04\u6027\u3001\u6c27\u5316\u6027\u3001\u8150\u8680\u6027\u3001\u6709\u6bd2\u7269\u8d28";
            lbl_sc_dangerous_goods_title = "\u5371\u9669\u7269\u54c1";
            lbl_sc_desc = "\u60a8\u5728\u6258\u8fd0\u884c\u674e\u524d\u5fc5\u987b\u4e86\u89e3\u5e76\u786e\u8ba4\u884c\u674e\u7684\u5b89\u5168\u5efa\u8bae\u548c\u89c4\u5b9a\u3002";
            lbl_sc_rules_for_bag_link = "\u9002\u7528\u6240\u6709\u884c\u674e\u7684\u89c4\u5219";
            lbl_sc_security_notice_desc = "\u60a8\u4e0d\u5f97\u4e3a\u4ed6\u4eba\u643a\u5e26\u7269\u54c1\u6216\u8fdd\u7981\u7269\u54c1\u6216\u5371\u9669\u7269\u54c1";
            lbl_sc_security_notice_link = "\u9605\u8bfb\u6240\u6709\u5b89\u5168\u516c\u544a";
            lbl_sc_security_notice_title = "\u5b89\u5168\u987b\u77e5";
            lbl_sc_title = "\u5b89\u5168\u5efa\u8bae\u548c\u89c4\u5b9a";
            lbl_scan_qr_top_tip = "\u5c06\u4e8c\u7ef4\u7801\u4e0e\u626b\u63cf\u6846\u5bf9\u9f50";
            // Ends with two \n characters, matching the ENG and CHT values of this field.
            lbl_sp_auth_passport = "\u9a8c\u8bc1\u60a8\u7684\u65c5\u884c\u8bc1\u4ef6\u22ef\u22ef\n\n";
            lbl_sp_hold_passport_reading = "\u5c06\u65c5\u884c\u8bc1\u4ef6\u9760\u8fd1\u624b\u673a\u80cc\u90e8";
            lbl_sp_hold_phone_toward_nfc = "\u5c06\u65c5\u884c\u8bc1\u4ef6\u9760\u8fd1NFC\u611f\u5e94\u4f4d\u7f6e";
            lbl_sp_read_passport_success = "\u65c5\u884c\u8bc1\u4ef6\u8bfb\u53d6\u6210\u529f";
            lbl_sp_reading_td = "\u8bfb\u53d6\u65c5\u884c\u8bc1\u4ef6\u4e2d";
            lbl_sp_scan_passport_desc = "\u5c06\u624b\u673a\u5e73\u653e\u4e8e\u65c5\u884c\u8bc1\u4ef6\u7684\u5c01\u9762\u4e0a\u8bfb\u53d6\u8d44\u6599";
            lbl_sp_scan_passport_tip = "\u626b\u63cf\u60a8\u7684\u65c5\u884c\u8bc1\u4ef6";
            lbl_sr_checked_in_bag = "\u5df2\u6258\u8fd0\u884c\u674e";
            lbl_waitvc_top_tip_desc = "\u8bf7\u4f9d\u7167\u5c4f\u5e55\u6307\u5f15\u7ed1\u597d\u884c\u674e\u6761";
            lbl_waitvc_top_tip_tit = "\u8bf7\u786e\u8ba4\u884c\u674e\u6761\u5df2\u7ed1\u597d";
            // Last assignment of the CHS branch. Once the method returns, the new strings are
            // reachable only through the static fields. Text that a screen copied earlier stays in
            // the old language until that screen reads the fields again.
            lbl_your_claim_tag = "\u60a8\u7684\u884c\u674e\u6536\u636e";
        }
    }
    
}
