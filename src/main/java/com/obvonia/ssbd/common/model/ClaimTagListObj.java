/*
 * Holds one claim tag with its bag tag, print time, weight and check-in sequence. It has no
 * accessors, so its private fields are reached only through reflection, as Gson does.
 */
package com.obvonia.ssbd.common.model;

public class ClaimTagListObj {
    private String claimTag;
    private String bagTag;
    private String bagTagPrintTime;
    private double bagWeight;
    private int checkInSeq;

    /**
     * Leaves every String null and both numbers 0.
     */
    public ClaimTagListObj(){}

    public ClaimTagListObj(String claimTag, String bagTag, String bagTagPrintTime, double bagWeight, int checkInSeq) {
        this.claimTag = claimTag;
        this.bagTag = bagTag;
        this.bagTagPrintTime = bagTagPrintTime;
        this.bagWeight = bagWeight;
        this.checkInSeq = checkInSeq;
    }


}
