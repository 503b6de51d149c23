package com.obvonia.ssbd.common.util;

/**
 * The screen on show (SelfBagDropCore.currentViewController) and the step a request belongs to
 * (SelfBagDropCore.currentStatus). -1 means none, so no constant takes it.
 */
public class SelfBagDropStatus {
    public static final int PAIRING_VIEW = 1;
    public static final int SCAN_PASSPORT_VIEW = 2;
    public static final int SELF_BAG_DROP_VIEW = 3;
    public static final int SECRITY_CONSENT_VIEW = 4;
    public static final int SCAN_BAG_TAG_VIEW = 5;
    public static final int BAG_MOVE_VIEW = 6;
    public static final int SHOW_RESULT_VIEW = 7;
    public static final int SHOW_CLAIM_TAG_VIEW = 8;
    public static final int BAG_ATTACHED = 9;
    public static final int BAG_NEXT_BAG = 10;

    public static final int BAG_DISPATCH = 11;
    public static final int MOVE_TO_BELT_TWO = 12;
    public static final int ADD_ANOTHER_BAG = 13;
}
