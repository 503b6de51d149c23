/*
 * Mutable holder for a reconnect-session reply with function, int code, remarks and unique id;
 * unlike the bag and tag replies, it has no remaining time.
 */
package com.obvonia.ssbd.common.model;

public class ReconnectSessionResp {
    private String Function;
    /**
     * Reads 0 until setCode is called.
     */
    private int Code;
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
}
