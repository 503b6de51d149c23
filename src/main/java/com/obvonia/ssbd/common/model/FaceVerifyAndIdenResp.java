/*
 * Holds a face verify and identify response: the request's text fields plus an integer code,
 * remarks, a remaining time and an MRZ string, each with a plain getter and setter.
 */
package com.obvonia.ssbd.common.model;

public class FaceVerifyAndIdenResp {

    private String Function;
    private int Code;
    private String Remarks;
    private String BCBP;
    private String UniqueId;
    /**
     * The explicit 0 matches the int default; Code, also an int, starts at 0 without it.
     */
    private int RemainingTime = 0;
    /**
     * MRZ, like BCBP, is kept as an opaque string that this class never parses.
     */
    private String MRZ;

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

    public String getBCBP() {
        return BCBP;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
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

    public String getMRZ() {
        return MRZ;
    }

    /**
     * Uses this.MRZ because the parameter name matches the field exactly.
     */
    public void setMRZ(String MRZ) {
        this.MRZ = MRZ;
    }
}
