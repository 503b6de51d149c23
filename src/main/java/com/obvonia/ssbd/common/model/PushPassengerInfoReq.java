/*
 * Carries Code, Function, Remarks and UniqueId for a push-passenger-info message, each through a
 * getter and a setter. The setters' parameters share the field names, so the this. prefix is what
 * makes each assignment reach the field rather than the parameter.
 */
package com.obvonia.ssbd.common.model;

public class PushPassengerInfoReq {

    private int Code;
    private String Function;
    private String Remarks;
    private String UniqueId;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setFunction(String Function) {
        this.Function = Function;
    }

    public String getFunction() {
        return Function;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }

    public String getUniqueId() {
        return UniqueId;
    }

}
