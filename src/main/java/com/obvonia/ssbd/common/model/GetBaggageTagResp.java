/*
 * Holds a baggage tag response: function name, integer code, remarks, an LPN string, an id and an
 * integer bag sequence, each with a plain getter and setter.
 */
package com.obvonia.ssbd.common.model;

public class GetBaggageTagResp {

    /**
     * ==========================================================
     * - Data Structure
     * -    Function (String)
     * -    Code (int)
     * -    Remarks (String)
     * -    LPN (String)
     * -    UniqueId
     * ###########################################################
     */
    private String Function;
    private int Code;
    private String Remarks;
    /**
     * LPN is kept as an opaque string and starts as null; this class neither builds nor checks it.
     */
    private String LPN;
    private String UniqueId;
    /**
     * BagSequence is an int, so it reads 0 until set, the same as an unset Code. A caller cannot
     * tell an unset 0 from a returned 0.
     */
    private int BagSequence;

    /**
     * ==========================================================
     * - Getter Setter go below
     * ###########################################################
     */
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

    public String getLPN() {
        return LPN;
    }

    public void setLPN(String LPN) {
        this.LPN = LPN;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public int getBagSequence() {
        return BagSequence;
    }

    /**
     * Accepts any int, including negative values, without a check.
     */
    public void setBagSequence(int bagSequence) {
        BagSequence = bagSequence;
    }
}
