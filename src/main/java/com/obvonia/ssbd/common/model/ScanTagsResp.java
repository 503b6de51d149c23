/*
 * Builds the ScanTags reply in one of three ways and turns it into JSON with Gson. Every
 * constructor sets Function to "ScanTags". They differ in where Code, Remarks, UniqueId and
 * RemainingTime come from, and in how the two tag-scan flags and tag numbers are chosen.
 * toJsonString serializes this object's fields, so the JSON keys are the field names as written,
 * with their capital first letters.
 */
package com.obvonia.ssbd.common.model;

import com.google.gson.Gson;
import com.obvonia.ssbd.common.util.Logger;

public class ScanTagsResp {

    private String Function;
    private int Code;
    private String Remarks;
    private String UniqueId;
    private int RemainingTime;
    private boolean BagTagScanRequired;
    private String BagTagNumber;
    private boolean HeavyTagScanRequired;
    private String HeavyTagNumber;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public int getRemainingTime() {
        return RemainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        RemainingTime = remainingTime;
    }

    public void setBagTagScanRequired(boolean bagTagScanRequired) {
        BagTagScanRequired = bagTagScanRequired;
    }

    public void setBagTagNumber(String bagTagNumber) {
        BagTagNumber = bagTagNumber;
    }

    public void setHeavyTagNumber(String heavyTagNumber) {
        HeavyTagNumber = heavyTagNumber;
    }

    public void setHeavyTagScanRequired(boolean heavyTagScanRequired) {
        HeavyTagScanRequired = heavyTagScanRequired;
    }

    public boolean isBagTagScanRequired() {
        return BagTagScanRequired;
    }

    public boolean isHeavyTagScanRequired() {
        return HeavyTagScanRequired;
    }

    public String getBagTagNumber() {
        return BagTagNumber;
    }

    public String getHeavyTagNumber() {
        return HeavyTagNumber;
    }

    /**
     * Gives a fixed reply for a given code and UniqueId: empty remarks, RemainingTime 300, both
     * scan flags true and both tag numbers "1234". The code is an Integer unboxed into the int
     * field, so a null code throws NullPointerException.
     */
    public ScanTagsResp(Integer code, String uniqueId) {
        Function = "ScanTags";
        Code = code;
        Remarks = "";
        UniqueId = uniqueId;
        RemainingTime = 300;
        BagTagScanRequired = true;
        BagTagNumber = "1234";
        HeavyTagScanRequired = true;
        HeavyTagNumber = "1234";
    }

    /**
     * Any failure, including null or malformed JSON, is logged and gives a ScanTags reply with
     * Code -1. Fields assigned before the failure keep their values and the rest stay null, 0 or
     * false.
     */
    public ScanTagsResp(String verifyRespJson, boolean bagTagScanRequired, boolean heavyTagScanRequired) {
        try {
            Gson gson = new Gson();
            // The JSON is read as a VerifyPassportResp, and only its code, remarks, UniqueId and
            // RemainingTime are kept. The scan flags come from the arguments, and both tag numbers
            // are fixed at "1234".
            VerifyPassportResp verifyPassportResp = gson.fromJson(verifyRespJson, VerifyPassportResp.class);
            Function = "ScanTags";
            Code = verifyPassportResp.getCode();
            Remarks = verifyPassportResp.getRemarks();
            UniqueId = verifyPassportResp.getUniqueId();
            RemainingTime = verifyPassportResp.getRemainingTime();
            BagTagScanRequired = bagTagScanRequired;
            BagTagNumber = "1234";
            HeavyTagScanRequired = heavyTagScanRequired;
            HeavyTagNumber = "1234";
        } catch (Exception e) {
            Logger.d("cannot parse verify passport response json: " + e);
            Function = "ScanTags";
            Code = -1;
        }
    }

    /**
     * The flags follow the tag numbers: a null number gives false for its scan flag and any
     * non-null one, even an empty string, gives true. For example, bagTagNo "A1" with heavyTagNo
     * null gives BagTagScanRequired true and HeavyTagScanRequired false, with Code 0 and
     * RemainingTime 300.
     */
    public ScanTagsResp(String uniqueId, String bagTagNo, String heavyTagNo) {
        Function = "ScanTags";
        Code = 0;
        Remarks = "";
        UniqueId = uniqueId;
        RemainingTime = 300;
        BagTagScanRequired = (bagTagNo) != null;
        BagTagNumber = bagTagNo;
        HeavyTagScanRequired = (heavyTagNo) != null;
        HeavyTagNumber = heavyTagNo;
    }

    /**
     * Serializes every field with Gson. Null fields such as an unset Remarks are left out, since a
     * default Gson skips nulls. If serialization throws, the error is logged and an empty string
     * is returned instead of JSON.
     */
    public String toJsonString() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {
            Logger.d("failed to marshal ScanTagResponse: " + e);
        }
        return "";
    }
}
