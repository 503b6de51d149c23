/*
 * Holds a belt baggage weight request with four text fields and an Active flag, each with a plain
 * getter and setter. It has the same shape as the belt status request class.
 */
package com.obvonia.ssbd.common.model;

public class GetBeltBaggageWeightReq {

    /**
     * ==========================================================
     * - Data Structure
     * ###########################################################
     */
    private String Function;
    private String SessionId;
    private String Counter;
    /**
     * Active is a primitive boolean, so it stays false until setActive(true) is called. Its getter
     * uses the isActive form.
     */
    private boolean Active;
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

    public boolean isActive() {
        return Active;
    }

    /**
     * Overwrites the flag each time; no earlier value is kept.
     */
    public void setActive(boolean active) {
        Active = active;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
