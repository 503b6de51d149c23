/*
 * Mutable holder for a QR-code scan request: function, QrCode, Lang, BCBP and unique id, all
 * strings stored unchanged.
 */
package com.obvonia.ssbd.common.model;

public class ScanQRCodeReq {
    private String Function;
    private String QrCode;
    private String Lang;
    private String BCBP;
    private String UniqueId;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    /**
     * Getter introspection decapitalizes the property name to qrCode, whereas the field itself is
     * named QrCode.
     */
    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }

    public String getLang() {
        return Lang;
    }

    /**
     * No format check is made on the Lang value; any string, or null, is kept.
     */
    public void setLang(String lang) {
        Lang = lang;
    }

    public String getBCBP() {
        return BCBP;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
    }
}
