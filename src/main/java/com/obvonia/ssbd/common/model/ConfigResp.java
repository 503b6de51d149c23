/*
 * Holds a set of configuration values as plain strings, each reached through a matching getter and
 * setter with no other logic. Every field starts as an empty string, so a new object returns ""
 * rather than null from every getter until a setter replaces it. Nothing here converts, checks or
 * relates the values: counts, weights, tolerances, intervals and controls are all text, and any
 * numeric meaning is left to the code that reads them. The object has no state beyond its own
 * fields and needs no particular order of calls.
 */
package com.obvonia.ssbd.common.model;

public class ConfigResp {
    //Global parameter
    //Face Ident. Max Retry Attempt
    private String faceIdentRetryCount = "";
    //Get Flight Information Max Retry Attempt
    private String getFlightInfoRetryCount = "";
    //Bag Tag Print Max Retry Attempt
    private String printBagTagRetryCount = "";
    //Bag Tag Read Max Retry Attempt
    private String scanBagTagRetryCount = "";
    //Heavy Tag Print Max Retry Attempt
    private String printHeavyTagRetryCount = "";
    //No. of time to obtain passenger consent for security screening at airline counter
    private String securityConsentCount = "";
    //Heavy Baggage for OH Weight
    private String heavyBagWeight = "";
    //Allowance Weight
    private String allowedWeight = "";
    //Bag Over Length Tolerance
    private String bagOverLengthTolerance = "";
    //Weight Drop Tolerance
    private String weightDropTolerance = "";
    //Weight Diff Tolerance
    private String weightDiffTolerance = "";
    //Bag move counter
    private String bagMoveCounter = "";
    //Claim Tag Control
    private String claimTagControl = "";
    //Heavy Tag Control
    private String heavyTagControl = "";
    /**
     * Like the fields above, these start as "" and are stored as text. A caller that needs a
     * number must parse them, and passing "" to Integer.parseInt throws NumberFormatException.
     */
    private String bagTransferCheckRetryCount ="";
    private String bagTransferCheckInterval ="";
    private String scanPassportRetryCount ="";
    private String allowDropBagGateOpenMin ="";
    private String allowDropBagGateCloseMin ="";
    /**
     * The three server connection failure values are separate fields that this class does not
     * link, so setting one leaves the other two unchanged.
     */
    private String serverConnFailureWaitInterval ="";
    private String serverConnFailureRetryCount ="";
    private String serverConnFailureResendWaitInterval ="";

    /**
     * Returns exactly what was last set, or "" if nothing was; no trimming, parsing or range check
     * is done.
     */
    public String getFaceIdentRetryCount() {
        return faceIdentRetryCount;
    }

    /**
     * Stores the argument as given, including null, which replaces the "" default so the getter
     * then returns null.
     */
    public void setFaceIdentRetryCount(String faceIdentRetryCount) {
        this.faceIdentRetryCount = faceIdentRetryCount;
    }

    public String getGetFlightInfoRetryCount() {
        return getFlightInfoRetryCount;
    }

    public void setGetFlightInfoRetryCount(String getFlightInfoRetryCount) {
        this.getFlightInfoRetryCount = getFlightInfoRetryCount;
    }

    public String getPrintBagTagRetryCount() {
        return printBagTagRetryCount;
    }

    public void setPrintBagTagRetryCount(String printBagTagRetryCount) {
        this.printBagTagRetryCount = printBagTagRetryCount;
    }

    public String getScanBagTagRetryCount() {
        return scanBagTagRetryCount;
    }

    public void setScanBagTagRetryCount(String scanBagTagRetryCount) {
        this.scanBagTagRetryCount = scanBagTagRetryCount;
    }

    public String getPrintHeavyTagRetryCount() {
        return printHeavyTagRetryCount;
    }

    public void setPrintHeavyTagRetryCount(String printHeavyTagRetryCount) {
        this.printHeavyTagRetryCount = printHeavyTagRetryCount;
    }

    public String getSecurityConsentCount() {
        return securityConsentCount;
    }

    public void setSecurityConsentCount(String securityConsentCount) {
        this.securityConsentCount = securityConsentCount;
    }

    /**
     * Heavy bag weight and allowed weight are not compared here; "32" for one and "23" for the
     * other are accepted in either order.
     */
    public String getHeavyBagWeight() {
        return heavyBagWeight;
    }

    public void setHeavyBagWeight(String heavyBagWeight) {
        this.heavyBagWeight = heavyBagWeight;
    }

    public String getAllowedWeight() {
        return allowedWeight;
    }

    public void setAllowedWeight(String allowedWeight) {
        this.allowedWeight = allowedWeight;
    }

    public String getBagOverLengthTolerance() {
        return bagOverLengthTolerance;
    }

    public void setBagOverLengthTolerance(String bagOverLengthTolerance) {
        this.bagOverLengthTolerance = bagOverLengthTolerance;
    }

    /**
     * Tolerances are kept as text, so a value such as "0.5" or "-1" is returned unchanged; this
     * class applies no range check.
     */
    public String getWeightDropTolerance() {
        return weightDropTolerance;
    }

    public void setWeightDropTolerance(String weightDropTolerance) {
        this.weightDropTolerance = weightDropTolerance;
    }

    public String getWeightDiffTolerance() {
        return weightDiffTolerance;
    }

    public void setWeightDiffTolerance(String weightDiffTolerance) {
        this.weightDiffTolerance = weightDiffTolerance;
    }

    public String getBagMoveCounter() {
        return bagMoveCounter;
    }

    public void setBagMoveCounter(String bagMoveCounter) {
        this.bagMoveCounter = bagMoveCounter;
    }

    public String getClaimTagControl() {
        return claimTagControl;
    }

    public void setClaimTagControl(String claimTagControl) {
        this.claimTagControl = claimTagControl;
    }

    /**
     * Like the claim tag control, this is free text whose meaning is not defined in this class.
     */
    public String getHeavyTagControl() {
        return heavyTagControl;
    }

    public void setHeavyTagControl(String heavyTagControl) {
        this.heavyTagControl = heavyTagControl;
    }

    public String getBagTransferCheckRetryCount() {
        return bagTransferCheckRetryCount;
    }

    public void setBagTransferCheckRetryCount(String bagTransferCheckRetryCount) {
        this.bagTransferCheckRetryCount = bagTransferCheckRetryCount;
    }

    public String getBagTransferCheckInterval() {
        return bagTransferCheckInterval;
    }

    public void setBagTransferCheckInterval(String bagTransferCheckInterval) {
        this.bagTransferCheckInterval = bagTransferCheckInterval;
    }

    public String getScanPassportRetryCount() {
        return scanPassportRetryCount;
    }

    public void setScanPassportRetryCount(String scanPassportRetryCount) {
        this.scanPassportRetryCount = scanPassportRetryCount;
    }

    /**
     * Open and close minutes are independent fields; nothing here requires one to be larger than
     * the other.
     */
    public String getAllowDropBagGateOpenMin() {
        return allowDropBagGateOpenMin;
    }

    public void setAllowDropBagGateOpenMin(String allowDropBagGateOpenMin) {
        this.allowDropBagGateOpenMin = allowDropBagGateOpenMin;
    }

    public String getAllowDropBagGateCloseMin() {
        return allowDropBagGateCloseMin;
    }

    public void setAllowDropBagGateCloseMin(String allowDropBagGateCloseMin) {
        this.allowDropBagGateCloseMin = allowDropBagGateCloseMin;
    }

    public String getServerConnFailureWaitInterval() {
        return serverConnFailureWaitInterval;
    }

    public void setServerConnFailureWaitInterval(String serverConnFailureWaitInterval) {
        this.serverConnFailureWaitInterval = serverConnFailureWaitInterval;
    }

    public String getServerConnFailureRetryCount() {
        return serverConnFailureRetryCount;
    }

    public void setServerConnFailureRetryCount(String serverConnFailureRetryCount) {
        this.serverConnFailureRetryCount = serverConnFailureRetryCount;
    }

    public String getServerConnFailureResendWaitInterval() {
        return serverConnFailureResendWaitInterval;
    }

    /**
     * Last setter of the class; like every other setter, it accepts any string, including null.
     */
    public void setServerConnFailureResendWaitInterval(String serverConnFailureResendWaitInterval) {
        this.serverConnFailureResendWaitInterval = serverConnFailureResendWaitInterval;
    }
}
