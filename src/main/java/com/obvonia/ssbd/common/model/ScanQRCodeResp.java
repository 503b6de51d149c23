/*
 * Models the reply to a QR-code scan: an envelope of function, code, remarks and UniqueId around a
 * ScanQRCodeResultData payload. The payload carries the session details (Counter, SessionId,
 * ExpireTime), the mode and status flags, an MRZ string, a baggage weight and the current
 * terminal. The outer object reaches the payload only through ResultData, which stays null until
 * setResultData is called.
 */
package com.obvonia.ssbd.common.model;

public class ScanQRCodeResp {

    private String Function;
    private int Code;
    private String Remarks;
    private String UniqueId;
    private ScanQRCodeResultData ResultData;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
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

    public ScanQRCodeResultData getResultData() {
        return ResultData;
    }

    public void setResultData(ScanQRCodeResultData resultData) {
        ResultData = resultData;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing ScanQRCodeResp.
     * Code outside builds it as outer.new ScanQRCodeResultData().
     */
    public class ScanQRCodeResultData {

        /**
         * These seven fields are public, so callers can read and write them directly as well as
         * through the accessors below. Only BaggageWeight and CurrentTerminal are private.
         */
        public String Counter;
        public String SessionId;
        /**
         * ExpireTime, LocalMode, BagTagPrinted and NeedPresentTD are primitives, so unset values
         * read 0 or false rather than null.
         */
        public int ExpireTime;
        public boolean LocalMode;
        public String MRZ;
        public boolean BagTagPrinted;
        public boolean NeedPresentTD;
        private double BaggageWeight;
        private String CurrentTerminal;

        public String getCounter() {
            return Counter;
        }

        public void setCounter(String counter) {
            Counter = counter;
        }

        public String getSessionId() {
            return SessionId;
        }

        public void setSessionId(String sessionId) {
            SessionId = sessionId;
        }

        public int getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(int expireTime) {
            ExpireTime = expireTime;
        }

        public boolean isLocalMode() {
            return LocalMode;
        }

        public void setLocalMode(boolean localMode) {
            LocalMode = localMode;
        }

        public String getMRZ() {
            return MRZ;
        }

        public void setMRZ(String MRZ) {
            this.MRZ = MRZ;
        }

        public boolean isBagTagPrinted() {
            return BagTagPrinted;
        }

        public void setBagTagPrinted(boolean bagTagPrinted) {
            BagTagPrinted = bagTagPrinted;
        }

        public boolean isNeedPresentTD() {
            return NeedPresentTD;
        }

        public void setNeedPresentTD(boolean needPresentTD) {
            NeedPresentTD = needPresentTD;
        }

        public double getBaggageWeight() {
            return BaggageWeight;
        }

        public void setBaggageWeight(double baggageWeight) {
            BaggageWeight = baggageWeight;
        }

        public String getCurrentTerminal() {
            return CurrentTerminal;
        }

        public void setCurrentTerminal(String currentTerminal) {
            CurrentTerminal = currentTerminal;
        }
    }
}
