/*
 * A plain holder of four MRZ strings with a getter and setter each; it keeps no rule between them
 * and checks no format, so each field is null until its setter runs and then holds exactly the
 * string given, blank or null included.
 */
package com.obvonia.ssbd.common.model;

/**
 * The MRZ fields the chip's access key is built from, as Util.MRZInformation cuts them.
 */
public class MRZObj {
    private String documentNumber;
    private String dateOfBirth;
    private String expiryDate;
    private String nationality;

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
