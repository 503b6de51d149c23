/*
 * Carries the reply to a belt-status query: a function name, an int result code, a remarks string,
 * a UniqueId and a nested LightResultData holding nine boolean flags. The outer object reaches its
 * flags through the Light field. That field is null until setLight is given a value, so readers
 * must check it before calling the flag getters. Every getter and setter reads or writes one field
 * with no checks.
 */
package com.obvonia.ssbd.common.model;

public class GetBeltStatusResp {

    private String Function;
    private int Code;
    private LightResultData Light;
    private String Remarks;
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

    public LightResultData getLight() {
        return Light;
    }

    public void setLight(LightResultData light) {
        Light = light;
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
     * This is a non-static inner class, so each instance is bound to an enclosing
     * GetBeltStatusResp. Code outside must create it as outer.new LightResultData(). The object it
     * is bound to need not be the one whose Light field later holds it.
     */
    public class LightResultData {

        /**
         * All nine flags are primitive booleans, so a flag never set reads as false rather than
         * null. A false value cannot be told apart from a missing one.
         */
        private boolean CollectorStop;
        private boolean DeskOn;
        private boolean DeskAvailable;
        private boolean Label;
        private boolean Transfer;
        private boolean Stop;
        private boolean Dispatch;
        private boolean HeightSensor;
        private boolean OverWeight;

        public boolean isCollectorStop() {
            return CollectorStop;
        }

        public void setCollectorStop(boolean collectorStop) {
            CollectorStop = collectorStop;
        }

        public boolean isDeskOn() {
            return DeskOn;
        }

        public void setDeskOn(boolean deskOn) {
            DeskOn = deskOn;
        }

        public boolean isDeskAvailable() {
            return DeskAvailable;
        }

        public void setDeskAvailable(boolean deskAvailable) {
            DeskAvailable = deskAvailable;
        }

        public boolean isLabel() {
            return Label;
        }

        public void setLabel(boolean label) {
            Label = label;
        }

        public boolean isTransfer() {
            return Transfer;
        }

        public void setTransfer(boolean transfer) {
            Transfer = transfer;
        }

        public boolean isStop() {
            return Stop;
        }

        public void setStop(boolean stop) {
            Stop = stop;
        }

        public boolean isDispatch() {
            return Dispatch;
        }

        public void setDispatch(boolean dispatch) {
            Dispatch = dispatch;
        }

        public boolean isHeightSensor() {
            return HeightSensor;
        }

        public void setHeightSensor(boolean heightSensor) {
            HeightSensor = heightSensor;
        }

        public boolean isOverWeight() {
            return OverWeight;
        }

        public void setOverWeight(boolean overWeight) {
            OverWeight = overWeight;
        }
    }

}
