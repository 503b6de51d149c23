/*
 * A mutable holder for a reply: three strings and two ints, each with a getter and setter that
 * store the value unchanged, so nothing is validated or derived here. The strings read as null
 * until set, so a missing string, unlike a missing int, can be told apart from one that was sent
 * empty.
 */
package com.obvonia.ssbd.common.model;

/**
 * Code and RemainingTime are primitive ints, so a reply that omits either reads it as 0.
 */
public class VerifyPassportResp {
    private String Function;
    private int Code;
    private String Remarks;
    private String UniqueId;
    private int RemainingTime;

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
