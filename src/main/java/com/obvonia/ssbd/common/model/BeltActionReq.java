/*
 * Request with function, session, counter, action and unique id strings; with a default Gson the
 * JSON keys match the capitalized field names.
 */
package com.obvonia.ssbd.common.model;

public class BeltActionReq {
    private String Function;
    private String SessionId;
    private String Counter;
    private String Action;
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

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
