/*
 * Mutable holder for a baggage-tag print request: seven string values plus a double weight, each
 * behind its own getter and setter, with no validation or conversion.
 */
package com.obvonia.ssbd.common.model;

public class PrintBaggageTagReq {
    private String Function;
    private String SessionId;
    private String Counter;
    private String BCBP;
    private String LPN;
    /**
     * Primitive double, so it is 0.0 until setWeight runs and can never be null; no range check
     * rejects negative or NaN values.
     */
    private double Weight;
    private String UniqueId;
    private String AgentCode;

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
     * The setter takes lpn but stores it in LPN. Getter introspection keeps the property name as
     * LPN because its first two letters are capitals.
     */
    public void setLPN(String lpn) {
        this.LPN = lpn;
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

    public String getAgentCode() {
        return AgentCode;
    }

    public void setAgentCode(String agentCode) {
        AgentCode = agentCode;
    }
}
