/*
 * Mutable holder for the three string values of a config request; each is read and written through
 * a plain getter and setter with no checks, so any of them may be null until set.
 */
package com.obvonia.ssbd.common.model;

public class GetConfigReq {
    private String Function;
    private String OperatingCarrier;
    private String UniqueId;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public String getOperatingCarrier() {
        return OperatingCarrier;
    }

    public void setOperatingCarrier(String operatingCarrier) {
        OperatingCarrier = operatingCarrier;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
