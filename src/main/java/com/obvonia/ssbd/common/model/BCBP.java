/*
 * Holds a passenger's surname, given name, pnr, flight info and bcbp as plain strings. The fields
 * are public, so callers may read and write them directly as well as through the accessors.
 */
package com.obvonia.ssbd.common.model;

public class BCBP {
    public String surnName;
    public String givenName;
    public String pnr;
    /**
     * Held as a single String despite its name; any list structure lives inside that text.
     */
    public String flightInfoList;
    public String bcbp;

    public String getSurnName() {
        return surnName;
    }

    public void setSurnName(String surnName) {
        this.surnName = surnName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getFlightInfoList() {
        return flightInfoList;
    }

    public void setFlightInfoList(String flightInfoList) {
        this.flightInfoList = flightInfoList;
    }

    public String getBcbp() {
        return bcbp;
    }

    public void setBcbp(String bcbp) {
        this.bcbp = bcbp;
    }
}
