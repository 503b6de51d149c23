/*
 * Mutable holder for a claim-tag print request: function, session id, counter, BCBP, LPN and
 * unique id, all strings stored as given.
 */
package com.obvonia.ssbd.common.model;

/**
 * Has the same fields as the baggage-tag request minus weight and agent code. There is no shared
 * superclass, so values must be copied field by field between the two.
 */
public class PrintClaimTagReq {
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

    public void setLPN(String lpn) {
        this.LPN = lpn;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
