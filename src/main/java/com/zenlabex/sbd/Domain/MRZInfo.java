/*
 * A plain holder filled one field at a time through its setters. Each setter stores its argument
 * as given, with no checks, so any field that is never set stays null.
 */
package com.zenlabex.sbd.Domain;

/**
 * The fields MrzHelper reads out of one MRZ (TD1, TD2 or TD3). Dates stay in the MRZ's YYMMDD form.
 */
public class MRZInfo {
    private String familyName;
    private String givenName;
    private String sex;
    private String documentNumber;
    /**
     * Kept apart from nationality because in an MRZ the issuing state and the holder's nationality
     * are separate fields, and they can differ.
     */
    private String issuerCountry;
    private String nationality;
    private String dateOfBirth;
    private String expiryDate;
    private String documentType;

    public void setFamilyName(String familyName) { this.familyName = familyName; }

    public void setGivenName(String givenName) { this.givenName = givenName; }

    public void setSex(String sex) { this.sex = sex; }

    /**
     * Overwrites whatever was stored before, including with null.
     */
    public void setDocumentNumber(String documentNumber) { this.documentNumber = documentNumber; }

    public void setIssuerCountry(String issuerCountry) { this.issuerCountry = issuerCountry; }

    public void setNationality(String nationality) { this.nationality = nationality; }

    public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }

    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }

    public void setDocumentType(String documentType) { this.documentType = documentType; }
}
