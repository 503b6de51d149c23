/*
 * Records one bag whose tag has been confirmed: tag and claim numbers, weight, the bcbp string,
 * the flight and passenger objects it belongs to, the tag print time and its sequence number. The
 * constructor fills every field except airlineCode, which stays null until setAirlineCode is
 * called. Every field can later be replaced through its setter without checks.
 */
package com.obvonia.ssbd.common.model;

public class ConfirmedBagObj {

    private String bagTagNo;
    private String claimTagNo;
    private double weight;

    private String bcbp;
    /**
     * flightInfoObj and pax hold the references passed in, so later changes made to those objects
     * elsewhere show through this bag.
     */
    private FlightInfoObj flightInfoObj;
    private PaxObj pax;
    private String airlineCode;

    private String bagTagPrintTime;
    private int bagSequence;

    /**
     * This is the only constructor, so every bag is built with all eight values. airlineCode is
     * not among them.
     */
    public ConfirmedBagObj(String bagTagNo, String claimTagNo, double weight, String bcbp, FlightInfoObj flightInfoObj, PaxObj pax,
                           String bagTagPrintTime, int bagSequence) {
        this.bagTagNo = bagTagNo;
        this.claimTagNo = claimTagNo;
        this.weight = weight;
        this.bcbp = bcbp;
        this.flightInfoObj = flightInfoObj;
        this.pax = pax;
        this.bagTagPrintTime = bagTagPrintTime;
        this.bagSequence = bagSequence;
    }

    public String getBagTagNo() {
        return bagTagNo;
    }

    public void setBagTagNo(String bagTagNo) {
        this.bagTagNo = bagTagNo;
    }

    public String getClaimTagNo() {
        return claimTagNo;
    }

    public void setClaimTagNo(String claimTagNo) {
        this.claimTagNo = claimTagNo;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getBcbp() {
        return bcbp;
    }

    /**
     * Writes the field that getBcbp returns. Its name differs from the getter's, so callers must
     * use setBcbpObj.
     */
    public void setBcbpObj(String bcbp) {
        this.bcbp = bcbp;
    }

    public FlightInfoObj getFlightInfoObj() {
        return flightInfoObj;
    }

    public void setFlightInfoObj(FlightInfoObj flightInfoObj) {
        this.flightInfoObj = flightInfoObj;
    }

    public PaxObj getPax() {
        return pax;
    }

    public void setPax(PaxObj pax) {
        this.pax = pax;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getBagTagPrintTime() {
        return bagTagPrintTime;
    }

    public void setBagTagPrintTime(String bagTagPrintTime) {
        this.bagTagPrintTime = bagTagPrintTime;
    }

    public int getBagSequence() {
        return bagSequence;
    }

    public void setBagSequence(int bagSequence) {
        this.bagSequence = bagSequence;
    }
}
