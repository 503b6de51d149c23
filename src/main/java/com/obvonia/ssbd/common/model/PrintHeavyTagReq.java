/*
 * Mutable holder for a heavy-tag print request with the same six string values as the claim-tag
 * request, each set and read without checks.
 */
package com.obvonia.ssbd.common.model;

public class PrintHeavyTagReq {
    private String Function;
    private String SessionId;
    private String Counter;
    private String BCBP;
    private String LPN;
    private String UniqueId;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getCounter() {
        return Counter;
    }

    public void setCounter(String counter) {
        Counter = counter;
    }

    public String getBCBP() {
        return BCBP;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
    }

    public String getLPN() {
        return LPN;
    }

    /**
     * Unlike the matching setters in the baggage-tag and claim-tag requests, this one assigns
     * without this. It still works because the lowercase parameter lpn does not shadow the field
     * LPN.
     */
    public void setLPN(String lpn) {
        LPN = lpn;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
