/*
 * Mutable holder for the five string values of a flight-info request, each exposed through an
 * unchecked getter and setter.
 */
package com.obvonia.ssbd.common.model;

public class GetFlightInfoReq {
    private String Function;
    private String SessionId;
    private String Counter;
    private String BCBP;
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

    /**
     * The parameter shadows the field of the same name, so the assignment needs this. to reach the
     * field. JavaBeans introspection keeps the property name as BCBP because its first two letters
     * are upper case.
     */
    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

}
