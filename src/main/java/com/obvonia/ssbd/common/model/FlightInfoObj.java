/*
 * Bundles one flight's details: airports, dates and times as strings, bag limits and counts as
 * ints, a baggage weight as a double, and a multi-leg flag with a transit flight. Instances are
 * built in one step through the fourteen-argument constructor, since there is no no-argument
 * constructor. Most fields can later be changed through setters. The multi-leg flag and transit
 * flight have getters only, so they stay as constructed. The agent code is the one field the
 * constructor leaves out, so it must be filled through its setter.
 */
package com.obvonia.ssbd.common.model;

public class FlightInfoObj {

    /**
     * ==========================================================
     * - Object contents
     * -    departureAirportCode (String)
     * -    arrivalAirportCode (String)
     * -    departureDate (String)
     * -    departureTime (String)
     * -    flightNumber (String)
     * -    maxWeightOfBag (int)
     * -    noOfInactiveBag (int)
     * -    agentCode
     * -    timeBeforeDeparture
     * ###########################################################
     */
    private String departureAirportCode;
    private String arrivalAirportCode;
    private String departureDate;
    private String departureTime;
    private String flightNumber;
    private int maxWeightOfBag;
    private int noOfInactiveBag;
    /**
     * agentCode is not a constructor argument, so it stays null until setAgentCode is called.
     */
    private String agentCode;
    private int timeBeforeDeparture;
    /**
     * These remaining fields are also filled by the constructor.
     */
    private String arrivalAirportName;
    private String arrivalTime;
    private double baggageWeight;
    private String bagTagPrintTime;
    /**
     * Declared as Boolean but only ever assigned from a primitive boolean. It has a getter and no
     * setter.
     */
    private Boolean isMultiLeg;
    private String transitFlight;

    /**
     * Assigns each of the fourteen arguments to the field of the same name. Order matters because
     * neighbours share types: swapping departureDate and departureTime, arrivalAirportName and
     * arrivalTime, or any of the three int arguments still compiles and silently stores the values
     * in the wrong fields.
     */
    public FlightInfoObj(String departureAirportCode, String arrivalAirportCode, String departureDate,
                         String departureTime, String flightNumber, int maxWeightOfBag, int noOfInactiveBag,
                         int timeBeforeDeparture,String arrivalAirportName, String arrivalTime, double baggageWeight, String bagTagPrintTime,boolean isMultiLeg, String transitFlight) {
        this.departureAirportCode = departureAirportCode;
        this.arrivalAirportCode = arrivalAirportCode;
        this.departureDate = departureDate;
        this.departureTime = departureTime;
        this.flightNumber = flightNumber;
        this.maxWeightOfBag = maxWeightOfBag;
        this.noOfInactiveBag = noOfInactiveBag;
        this.timeBeforeDeparture = timeBeforeDeparture;
        this.arrivalAirportName = arrivalAirportName;
        this.arrivalTime = arrivalTime;
        this.baggageWeight = baggageWeight;
        this.bagTagPrintTime = bagTagPrintTime;
        // The boolean argument is autoboxed into the Boolean field, so after construction
        // isMultiLeg is never null.
        this.isMultiLeg = isMultiLeg;
        this.transitFlight = transitFlight;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        this.arrivalAirportCode = arrivalAirportCode;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public int getMaxWeightOfBag() {
        return maxWeightOfBag;
    }

    public void setMaxWeightOfBag(int maxWeightOfBag) {
        this.maxWeightOfBag = maxWeightOfBag;
    }

    public int getNoOfInactiveBag() {
        return noOfInactiveBag;
    }

    public void setNoOfInactiveBag(int noOfInactiveBag) {
        this.noOfInactiveBag = noOfInactiveBag;
    }

    public String getAgentCode() {
        return agentCode;
    }

    /**
     * The only way to give agentCode a value.
     */
    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public int getTimeBeforeDeparture() {
        return timeBeforeDeparture;
    }

    public void setTimeBeforeDeparture(int timeBeforeDeparture) {
        this.timeBeforeDeparture = timeBeforeDeparture;
    }

    public String getArrivalAirportName() {
        return arrivalAirportName;
    }

    public void setArrivalAirportName(String arrivalAirportName) {
        this.arrivalAirportName = arrivalAirportName;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /**
     * baggageWeight is a double while maxWeightOfBag is an int. Nothing here compares them, so a
     * weight of 25.5 with a maximum of 23 is stored as given.
     */
    public double getBaggageWeight() {
        return baggageWeight;
    }

    public void setBaggageWeight(double baggageWeight) {
        this.baggageWeight = baggageWeight;
    }

    public String getBagTagPrintTime() {
        return bagTagPrintTime;
    }

    public void setBagTagPrintTime(String bagTagPrintTime) {
        this.bagTagPrintTime = bagTagPrintTime;
    }

    /**
     * Named getMultiLeg rather than isMultiLeg, and it returns the boxed Boolean. Unboxing the
     * result is safe from NullPointerException because the constructor always assigns it.
     */
    public Boolean getMultiLeg() {
        return isMultiLeg;
    }

    /**
     * transitFlight is fixed after construction, like isMultiLeg. No link between the two is
     * enforced, so a false multi-leg flag with a non-null transitFlight is accepted.
     */
    public String getTransitFlight() {
        return transitFlight;
    }
}
