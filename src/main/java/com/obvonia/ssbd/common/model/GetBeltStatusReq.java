/*
 * Holds a belt status request: function name, session id, counter and unique id as text, plus an
 * Active flag, each with a plain getter and setter. It has the same fields as the belt baggage
 * weight request.
 */
package com.obvonia.ssbd.common.model;

public class GetBeltStatusReq {

    /**
     * ==========================================================
     * - Data Structure
     * ###########################################################
     */
    private String Function;
    private String SessionId;
    private String Counter;
    /**
     * A primitive boolean that is false until set, so a request built without calling setActive
     * carries Active as false.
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
     * Assigns the flag directly, with no check.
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
