/*
 * Holds a baggage tag request: function name, session id, counter, unique id and BCBP as text,
 * plus a bag weight as a double. Each field has a plain getter and setter and is not validated.
 */
package com.obvonia.ssbd.common.model;

public class GetBaggageTagReq {

    /**
     * ==========================================================
     * - Data Structure
     * ###########################################################
     */
    private String Function;
    private String SessionId;
    private String Counter;
    /**
     * The string fields are null until set, and the order of the declarations has no effect on
     * behaviour.
     */
    private String UniqueId;
    private String BCBP;
    /**
     * Weight is a double, so a reading such as 23.4 is carried without rounding. It defaults to
     * 0.0, and nothing here rejects zero or negative values.
     */
    private double Weight;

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

    public String getBCBP() {
        return BCBP;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
    }

    public double getWeight() {
        return Weight;
    }

    /**
     * Stores the value as given, including NaN or infinity, since no check is made.
     */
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
