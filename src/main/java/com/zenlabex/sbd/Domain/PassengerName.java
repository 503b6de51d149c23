/*
 * Holds a surname, a given name, a unique code, an ADC flag and a random id, passes them through a
 * Parcel in field order, and renders a JSON form containing the name and the id.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerName implements Parcelable {

    String surname;
    String givenName;
    String uniqueCode;
    boolean ADC;
    String paxId;

    /**
     * Each call generates a new random UUID for paxId and starts ADC at false, so two objects
     * built from the same names still differ by paxId.
     */
    public PassengerName(String surname, String givenName, String uniqueCode) {
        this.surname = surname;
        this.givenName = givenName;
        this.uniqueCode = uniqueCode;
        this.ADC = false;
        this.paxId = UUID.randomUUID().toString();
    }

    /**
     * Reads in writeToParcel's order, and the flag comes back true for any nonzero byte.
     */
    protected PassengerName(Parcel in) {
        surname = in.readString();
        givenName = in.readString();
        uniqueCode = in.readString();
        ADC = in.readByte() != 0;
        paxId = in.readString();
    }

    public static final Creator<PassengerName> CREATOR = new Creator<PassengerName>() {
        @Override
        public PassengerName createFromParcel(Parcel in) {
            return new PassengerName(in);
        }

        @Override
        public PassengerName[] newArray(int size) {
            return new PassengerName[size];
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
    /**
     * There is no setter: paxId comes only from the three-argument constructor or from a Parcel.
     */
    public String getPaxId() {
        return paxId;
    }

    /**
     * Leaves paxId null, unlike the three-argument constructor.
     */
    public PassengerName() {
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
        dest.writeByte((byte) (ADC ? 1 : 0));
        dest.writeString(paxId);
    }

    /**
     * Only Surname, GivenName and PaxId are included; uniqueCode and ADC are left out.
     * JSONObject.put drops the key for a null value, so a null field is absent rather than written
     * as null. Returns an empty string if a put throws.
     */
    public String toJSON() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Surname", surname);
            obj.put("GivenName", givenName);
            obj.put("PaxId", paxId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return obj.toString();
    }
}
