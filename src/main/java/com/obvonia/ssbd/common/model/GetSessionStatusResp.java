/*
 * Mutable holder for a session-status reply. Besides function, code, remarks and unique id, it
 * carries a nested result object whose only value is an int remaining time.
 */
package com.obvonia.ssbd.common.model;

public class GetSessionStatusResp {
    private String Function;
    private int Code;
    private String Remarks;
    /**
     * Null until setResultData is called, so calling getResultData().getRemainingTime() on a fresh
     * object throws NullPointerException.
     */
    private GetSessionStatusResultDataResp ResultData;
    private String UniqueId;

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

    public GetSessionStatusResultDataResp getResultData() {
        return ResultData;
    }

    public void setResultData(GetSessionStatusResultDataResp resultData) {
        ResultData = resultData;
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

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * GetSessionStatusResp, for example resp.new GetSessionStatusResultDataResp().
     */
    public class GetSessionStatusResultDataResp {
        private int RemainingTime;

        public int getRemainingTime() {
            return RemainingTime;
        }

        public void setRemainingTime(int remainingTime) {
            RemainingTime = remainingTime;
        }
    }
}
