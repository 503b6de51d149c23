/*
 * Mutable holder for a config reply with a function name, an integer code, remarks, a config
 * string and a unique id, each stored and returned as is by its accessor pair.
 */
package com.obvonia.ssbd.common.model;

public class GetConfigResp {
    private String Function;
    /**
     * Primitive int, so it reads 0 when never set, and an unset code cannot be told apart from an
     * explicit 0.
     */
    private int Code;
    private String Remarks;
    private String Config;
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

    public String getConfig() {
        return Config;
    }

    public void setConfig(String config) {
        Config = config;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
