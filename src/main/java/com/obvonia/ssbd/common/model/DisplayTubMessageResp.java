/*
 * Holds a display-tub-message reply: Function, Remarks, an int Code and UniqueId, each with a
 * plain getter and setter. Code reads 0 until set, and the strings read null.
 */
package com.obvonia.ssbd.common.model;

public class DisplayTubMessageResp {

    private String Function;
    private String Remarks;
    private int Code;
    private String UniqueId;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
