package com.obvonia.ssbd.common.model;

/**
 * Reply with a function name, integer code, remaining time, remarks and unique id.
 */
public class BeltActionResp {
    private String Function;
    private int Code;
    /**
     * An int with no unit given here; absent, it reads as 0.
     */
    private int RemainingTime;
    private String Remarks;
    private String UniqueId;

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
}
