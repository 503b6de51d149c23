/*
 * Holds eighteen values from one document, seventeen strings and one boolean flag, with a getter
 * and setter for each, and passes them through a Parcel. writeToParcel and the Parcel constructor
 * list the fields in declaration order, and that shared order is the only link between a written
 * value and its field.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PassportDetail implements Parcelable {
    String MRZ;
    /**
     * Primitive, so unlike the boxed flag in MRZ it cannot be null and defaults to false.
     */
    boolean IsOldHksarPassport;
    /**
     * Kept as a string; nothing here converts or checks it.
     */
    String ChipPhoto;
    String DateOfBirth;
    String ExpiryDate;
    String DocumentCode;
    String DocumentNumber;
    String DocumentType;
    String Gender;
    String IssuingState;
    String Nationality;
    String PersonalNumber;
    String Surname;
    String GivenName;
    String DG1;
    String DG2;
    String SOD;
    String PlaceOfBirth;

    /**
     * Parameters named MRZ, DG1, DG2 and SOD match their fields exactly and are assigned through
     * this; the others differ by a lowercase first letter, so a bare assignment reaches the field.
     * Renaming one of them to the field's exact name without adding this would assign the
     * parameter to itself and leave the field null.
     */
    public PassportDetail(String MRZ, boolean isOldHksarPassport, String chipPhoto, String dateOfBirth, String expiryDate, String documentCode, String documentNumber, String documentType, String gender, String issuingState, String nationality, String personalNumber, String surname, String givenName, String DG1, String DG2, String SOD, String placeOfBirth) {
        this.MRZ = MRZ;
        IsOldHksarPassport = isOldHksarPassport;
        ChipPhoto = chipPhoto;
        DateOfBirth = dateOfBirth;
        ExpiryDate = expiryDate;
        DocumentCode = documentCode;
        DocumentNumber = documentNumber;
        DocumentType = documentType;
        Gender = gender;
        IssuingState = issuingState;
        Nationality = nationality;
        PersonalNumber = personalNumber;
        Surname = surname;
        GivenName = givenName;
        this.DG1 = DG1;
        this.DG2 = DG2;
        this.SOD = SOD;
        PlaceOfBirth = placeOfBirth;
    }

    /**
     * Reads in writeToParcel's order; the flag is the second value, and any nonzero byte means
     * true.
     */
    protected PassportDetail(Parcel in) {
        MRZ = in.readString();
        IsOldHksarPassport = in.readByte() != 0;
        ChipPhoto = in.readString();
        DateOfBirth = in.readString();
        ExpiryDate = in.readString();
        DocumentCode = in.readString();
        DocumentNumber = in.readString();
        DocumentType = in.readString();
        Gender = in.readString();
        IssuingState = in.readString();
        Nationality = in.readString();
        PersonalNumber = in.readString();
        Surname = in.readString();
        GivenName = in.readString();
        DG1 = in.readString();
        DG2 = in.readString();
        SOD = in.readString();
        PlaceOfBirth = in.readString();
    }

    public static final Creator<PassportDetail> CREATOR = new Creator<PassportDetail>() {
        @Override
        public PassportDetail createFromParcel(Parcel in) {
            return new PassportDetail(in);
        }

        @Override
        public PassportDetail[] newArray(int size) {
            return new PassportDetail[size];
        }
    };

    /**
     * Leaves every string null and the flag false; Parcel writes and reads null strings, so a
     * default instance round-trips.
     */
    public PassportDetail() {
    }

    /**
     * A new field must go here and in the Parcel constructor at the same position; adding it to
     * only one side shifts every value after it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MRZ);
        dest.writeByte((byte) (IsOldHksarPassport ? 1 : 0));
        dest.writeString(ChipPhoto);
        dest.writeString(DateOfBirth);
        dest.writeString(ExpiryDate);
        dest.writeString(DocumentCode);
        dest.writeString(DocumentNumber);
        dest.writeString(DocumentType);
        dest.writeString(Gender);
        dest.writeString(IssuingState);
        dest.writeString(Nationality);
        dest.writeString(PersonalNumber);
        dest.writeString(Surname);
        dest.writeString(GivenName);
        dest.writeString(DG1);
        dest.writeString(DG2);
        dest.writeString(SOD);
        dest.writeString(PlaceOfBirth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMRZ() {
        return MRZ;
    }

    public void setMRZ(String MRZ) {
        this.MRZ = MRZ;
    }

    /**
     * Returns the primitive flag, so callers never see null, unlike MRZ.getIsOldHksarPassport.
     */
    public boolean getIsOldHksarPassport() {
        return IsOldHksarPassport;
    }

    public void setIsOldHksarPassport(boolean isOldHksarPassport) {
        IsOldHksarPassport = isOldHksarPassport;
    }

    public String getChipPhoto() {
        return ChipPhoto;
    }

    public void setChipPhoto(String chipPhoto) {
        ChipPhoto = chipPhoto;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getDocumentCode() {
        return DocumentCode;
    }

    public void setDocumentCode(String documentCode) {
        DocumentCode = documentCode;
    }

    public String getDocumentNumber() {
        return DocumentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        DocumentNumber = documentNumber;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String documentType) {
        DocumentType = documentType;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getIssuingState() {
        return IssuingState;
    }

    public void setIssuingState(String issuingState) {
        IssuingState = issuingState;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getPersonalNumber() {
        return PersonalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        PersonalNumber = personalNumber;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    public String getGivenName() {
        return GivenName;
    }

    public void setGivenName(String givenName) {
        GivenName = givenName;
    }

    public String getDG1() {
        return DG1;
    }

    public void setDG1(String DG1) {
        this.DG1 = DG1;
    }

    public String getDG2() {
        return DG2;
    }

    public void setDG2(String DG2) {
        this.DG2 = DG2;
    }

    public String getSOD() {
        return SOD;
    }

    public void setSOD(String SOD) {
        this.SOD = SOD;
    }

    /**
     * PlaceOfBirth is written and read last, after SOD.
     */
    public void setPlaceOfBirth(String placeOfBirth) { PlaceOfBirth = placeOfBirth; }

    public String getPlaceOfBirth() { return PlaceOfBirth; }
}
