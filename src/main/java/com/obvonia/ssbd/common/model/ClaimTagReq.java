/*
 * Request carrying the same five claim and bag values as ClaimTagListObj plus a counter number,
 * all with getters and setters. Left unset, the Strings are null, bagWeight is 0.0 and checkInSeq
 * is 0.
 */
package com.obvonia.ssbd.common.model;

public class ClaimTagReq {
    private String claimTag;
    private String bagTag;
    private String bagTagPrintTime;
    private double bagWeight;
    private int checkInSeq;
    /**
     * The one field ClaimTagListObj does not have.
     */
    private String counterNum;

    public String getClaimTag() {
        return claimTag;
    }

    public void setClaimTag(String claimTag) {
        this.claimTag = claimTag;
    }

    public String getBagTag() {
        return bagTag;
    }

    public void setBagTag(String bagTag) {
        this.bagTag = bagTag;
    }

    public String getBagTagPrintTime() {
        return bagTagPrintTime;
    }

    public void setBagTagPrintTime(String bagTagPrintTime) {
        this.bagTagPrintTime = bagTagPrintTime;
    }

    public double getBagWeight() {
        return bagWeight;
    }

    public void setBagWeight(double bagWeight) {
        this.bagWeight = bagWeight;
    }

    public int getCheckInSeq() {
        return checkInSeq;
    }

    public void setCheckInSeq(int checkInSeq) {
        this.checkInSeq = checkInSeq;
    }

    public String getCounterNum() {
        return counterNum;
    }

    public void setCounterNum(String counterNum) {
        this.counterNum = counterNum;
    }
}
