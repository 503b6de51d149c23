/*
 * Holds a function name, an integer code and an id with plain accessors. These are the same three
 * fields that the other response classes here declare alongside their extra fields.
 */
package com.obvonia.ssbd.common.model;

public class GenericResp {

    /**
     * ==========================================================
     * - Data Structure
     * ###########################################################
     */
    private String Function;
    /**
     * Code is a primitive int, so an unset response reads 0.
     */
    private int Code;
    private String UniqueId;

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

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
