/*
 * Request with the session, counter, cancel type, cancel code, remarks and unique id values. The
 * cancelType and cancelCode of an AlertModel have matching types. With a default Gson the keys
 * match the capitalized field names, such as CancelType.
 */
package com.obvonia.ssbd.common.model;

public class CancelSessionReq {
    private String Function;
    private String SessionId;
    private String Counter;
    private String CancelType;
    /**
     * An int, so an unset code goes out as 0 rather than being left out.
     */
    private int CancelCode;
    private String Remarks;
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

    public String getCancelType() {
        return CancelType;
    }

    public void setCancelType(String cancelType) {
        CancelType = cancelType;
    }

    public int getCancelCode() {
        return CancelCode;
    }

    public void setCancelCode(int cancelCode) {
        CancelCode = cancelCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
