/*
 * Holds five text fields for a face verify and identify request, with plain getters and setters
 * and no validation.
 */
package com.obvonia.ssbd.common.model;

public class FaceVerifyAndIdenReq {

    private String Function;
    private String SessionId;
    private String Counter;
    /**
     * BCBP is stored verbatim; this class neither parses nor checks it, and it is null until set.
     */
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
     * The parameter has exactly the field's name, so this.BCBP is needed here, unlike setters
     * where only the case differs.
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
