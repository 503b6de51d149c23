/*
 * Carries the values read from one document, with a getter and setter for each, and implements
 * Parcelable so instances can pass between Android components. writeToParcel and the Parcel
 * constructor must handle the ten fields in the same order, since a Parcel stores values without
 * names; changing one side alone shifts every later field.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class MRZ implements Parcelable {
    /**
     * Package-private, so classes in this package can set the fields directly.
     */
    String fullString;
    TDType documentType;
    String issuerCountry;
    String documentNumber;
    String dateOfBirth;
    String expiryDate;
    Photo photo;
    /**
     * Boxed, so it may be null, unlike the primitive flag in PassportDetail.
     */
    Boolean isOldHksarPassport;
    String surname;
    String givenName;
    /**
     * Leaves every field null.
     */
    public MRZ() {}

    public MRZ(String fullString, TDType documentType, String issuerCountry, String documentNumber, String dateOfBirth, String expiryDate, Photo photo, Boolean isOldHksarPassport, String surname, String givenName) {
        this.fullString = fullString;
        this.documentType = documentType;
        this.issuerCountry = issuerCountry;
        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.expiryDate = expiryDate;
        this.photo = photo;
        this.isOldHksarPassport = isOldHksarPassport;
        this.surname = surname;
        this.givenName = givenName;
    }

    /**
     * CREATOR uses this to rebuild an instance, reading values in the order writeToParcel wrote
     * them.
     */
    protected MRZ(Parcel in) {
        fullString = in.readString();
        // Goes through Java serialization, so TDType must be Serializable; a null written here
        // reads back as null.
        documentType = (TDType) in.readSerializable();
        issuerCountry = in.readString();
        documentNumber = in.readString();
        dateOfBirth = in.readString();
        expiryDate = in.readString();
        // writeValue tags the value with its type, and Photo's class loader lets readValue rebuild
        // it; Photo must be a type that Parcel.writeValue supports, or writing throws.
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
        // Read as a value, like photo, so that a flag left null stays null.
        isOldHksarPassport = (Boolean) in.readValue(Boolean.class.getClassLoader());
        surname = in.readString();
        givenName = in.readString();
    }

    /**
     * Parcelable requires this static field, which the framework uses to create single instances
     * and arrays from a Parcel.
     */
    public static final Creator<MRZ> CREATOR = new Creator<MRZ>() {
        @Override
        public MRZ createFromParcel(Parcel in) {
            return new MRZ(in);
        }

        @Override
        public MRZ[] newArray(int size) {
            return new MRZ[size];
        }
    };

    public String getFullString() { return fullString; }

    public void setFullString(String fullString) { this.fullString = fullString; }

    public TDType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(TDType documentType) {
        this.documentType = documentType;
    }

    public String getIssuerCountry() {
        return issuerCountry;
    }

    public void setIssuerCountry(String issuerCountry) {
        this.issuerCountry = issuerCountry;
    }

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

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Boolean getIsOldHksarPassport() {
        return isOldHksarPassport;
    }

    public void setIsOldHksarPassport(Boolean oldHksarPassport) {
        isOldHksarPassport = oldHksarPassport;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    /**
     * The order here is the contract for the Parcel constructor: fullString, documentType,
     * issuerCountry, documentNumber, dateOfBirth, expiryDate, photo, the flag, surname, givenName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullString);
        dest.writeSerializable(documentType);
        dest.writeString(issuerCountry);
        dest.writeString(documentNumber);
        dest.writeString(dateOfBirth);
        dest.writeString(expiryDate);
        dest.writeValue(photo);
        // Written as a value, so that null needs no unboxing, to match readValue in the Parcel
        // constructor.
        dest.writeValue(isOldHksarPassport);
        dest.writeString(surname);
        dest.writeString(givenName);
    }

    @Override
    public int describeContents() {
        // 0 declares that the written data holds no file descriptors.
        return 0;
    }

}
