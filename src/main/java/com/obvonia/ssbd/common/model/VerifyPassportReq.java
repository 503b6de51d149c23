/*
 * Holds four strings with a getter and setter each and nothing more; no field is checked or
 * derived. Counter is kept as text, so a numeric counter has to be turned into a string before
 * setCounter.
 */
package com.obvonia.ssbd.common.model;

/**
 * Request naming a session by SessionId and Counter. All fields stay null until set.
 */
public class VerifyPassportReq {
    private String Function;
    private String SessionId;
    private String Counter;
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

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
