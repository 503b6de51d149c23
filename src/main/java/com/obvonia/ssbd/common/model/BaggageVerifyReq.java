/*
 * Request with function, session, counter, BCBP, LPN, weight and unique id values. Field names
 * start with capitals, so a default Gson, as RestFulHttpClient uses for its data, writes keys such
 * as Function and SessionId exactly as written.
 */
package com.obvonia.ssbd.common.model;

public class BaggageVerifyReq {
    private String Function;
    private String SessionId;
    private String Counter;
    private String BCBP;
    private String LPN;
    /**
     * A primitive double, so an unset weight reads as 0.0.
     */
    private double Weight;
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

    public void setLPN(String LPN) {
        this.LPN = LPN;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
