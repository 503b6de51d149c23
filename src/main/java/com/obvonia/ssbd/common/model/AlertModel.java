/*
 * Holds the text and cancel details for an alert: a message, an error text, and a cancel type and
 * code of the same kinds CancelSessionReq carries.
 */
package com.obvonia.ssbd.common.model;

public class AlertModel {
    private String alertMsg;
    private String errMsg;
    private String cancelType;
    /**
     * Left unset, this int reads as 0, not null.
     */
    private int cancelCode;

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getCancelType() {
        return cancelType;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public int getCancelCode() {
        return cancelCode;
    }

    public void setCancelCode(int cancelCode) {
        this.cancelCode = cancelCode;
    }
}
