/*
 * Holds nine boolean flags for a belt's state, set and read one at a time through the is- and set-
 * accessors. Every flag starts false, so a new instance reports all of them as off until told
 * otherwise.
 */
package com.obvonia.ssbd.common.model;

/**
 * The class has only the implicit no-argument constructor, which runs the field initializers
 * below. So when Gson fills an instance, flags missing from the JSON stay false rather than being
 * left undefined.
 */
public class BeltStatusObj {
    /**
     * Each initializer restates the Java default for boolean; removing them would not change
     * behaviour.
     */
    private boolean CollectorStop = false;
    private boolean DeskOn = false;
    private boolean DeskAvailable = false;
    private boolean Label = false;
    private boolean Transfer = false;
    private boolean Stop = false;
    private boolean Despatch = false;
    private boolean HeightSensor = false;
    private boolean OverWeight = false;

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

    public boolean isDespatch() {
        return Despatch;
    }

    public void setDespatch(boolean despatch) {
        Despatch = despatch;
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
