/*
 * Holds a belt baggage weight response: function name, integer code, a double weight, remarks and
 * an id, with plain getters and setters.
 */
package com.obvonia.ssbd.common.model;

public class GetBeltBaggageWeightResp {

    /**
     * ==========================================================
     * - Data Structure
     * ###########################################################
     */
    private String Function;
    private int Code;
    /**
     * Weight defaults to 0.0, so an unset response reports a zero weight that cannot be told apart
     * from a real reading of zero.
     */
    private double Weight;
    private String Remarks;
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

    /**
     * Returns the stored double unchanged, with no rounding or unit conversion.
     */
    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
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
