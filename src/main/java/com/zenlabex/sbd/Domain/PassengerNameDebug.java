/*
 * Holds a surname, a given name, a unique code, an ADC flag and an integer document type, and
 * passes them through a Parcel; unlike PassengerName, it has no id and no JSON form.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerNameDebug implements Parcelable {

    String surname;
    String givenName;
    String uniqueCode;
    boolean ADC;
    int debugDocumentType;

    /**
     * ADC starts false, and the document type is stored as given, with no range check.
     */
    public PassengerNameDebug(String surname, String givenName, String uniqueCode, int debugDocumentType) {
        this.surname = surname;
        this.givenName = givenName;
        this.uniqueCode = uniqueCode;
        this.debugDocumentType = debugDocumentType;
        this.ADC = false;
    }

    /**
     * Order is surname, givenName, uniqueCode, debugDocumentType, then ADC as a byte, matching
     * writeToParcel; swapping the int and the byte on one side only would misread both.
     */
    protected PassengerNameDebug(Parcel in) {
        surname = in.readString();
        givenName = in.readString();
        uniqueCode = in.readString();
        debugDocumentType = in.readInt();
        ADC = in.readByte() != 0;
    }

    public static final Creator<PassengerNameDebug> CREATOR = new Creator<PassengerNameDebug>() {
        @Override
        public PassengerNameDebug createFromParcel(Parcel in) {
            return new PassengerNameDebug(in);
        }

        @Override
        public PassengerNameDebug[] newArray(int size) {
            return new PassengerNameDebug[size];
        }
    };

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

    public boolean getADC() {
        return ADC;
    }

    public void setADC(boolean ADC) {
        this.ADC = ADC;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public int getDebugDocumentType() { return debugDocumentType; }

    public void setDebugDocumentType(int debugDocumentType) { this.debugDocumentType = debugDocumentType; }

    /**
     * Leaves the strings null, the type at 0 and ADC false.
     */
    public PassengerNameDebug() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(surname);
        dest.writeString(givenName);
        dest.writeString(uniqueCode);
        dest.writeInt(debugDocumentType);
        // ADC is the last value and is written as 1 or 0.
        dest.writeByte((byte) (ADC ? 1 : 0));
    }
}
