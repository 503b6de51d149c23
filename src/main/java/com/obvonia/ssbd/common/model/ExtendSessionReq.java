/*
 * Carries four text fields for a session extension request, each read and written through a plain
 * getter and setter with no checks.
 */
package com.obvonia.ssbd.common.model;

public class ExtendSessionReq {

    /**
     * ==========================================================
     * - Data Structure
     * ###########################################################
     */
    private String Function;
    private String UniqueId;
    private String SessionId;
    /**
     * Counter is a String, so the caller formats any numeric value itself; all four fields are
     * null until set.
     */
    private String Counter;

    /**
     * ==========================================================
     * - Getter Setter go below
     * ###########################################################
     */
    public String getFunction() {
        return Function;
    }

    /**
     * The parameter starts lowercase and the field starts with a capital, so the assignment
     * reaches the field without a this prefix.
     */
    public void setFunction(String function) {
        Function = function;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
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
}
