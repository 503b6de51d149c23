/*
 * Holds a session extension response: a function name, an integer code, remarks, an id and a
 * remaining time, each behind a plain getter and setter.
 */
package com.obvonia.ssbd.common.model;

public class ExtendSessionResp {

    /**
     * ==========================================================
     * - Data Structure
     * ###########################################################
     */
    private String Function;
    /**
     * Code and RemainingTime are primitive ints, so a response whose setters were never called
     * reports 0 for both, which cannot be told apart from an explicit 0.
     */
    private int Code;
    /**
     * The String fields default to null, unlike the int fields.
     */
    private String Remarks;
    private String UniqueId;
    private int RemainingTime;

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

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    /**
     * Returns the stored int as is; no unit or lower bound is applied, so a negative value set
     * earlier comes back unchanged.
     */
    public int getRemainingTime() {
        return RemainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        RemainingTime = remainingTime;
    }
}
