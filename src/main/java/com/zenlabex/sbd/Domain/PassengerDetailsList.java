/*
 * Groups a result code, a remark, a PassengerName and a PassportDetail, and passes them through a
 * Parcel in the fixed order code, remark, name, detail.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerDetailsList implements Parcelable {

    int code;
    String remark;
    PassengerName passengerName;
    PassportDetail passportDetail;

    public PassengerDetailsList(int code, String remark, PassengerName passengerName, PassportDetail passportDetail) {
        this.code = code;
        this.remark = remark;
        this.passengerName = passengerName;
        this.passportDetail = passportDetail;
    }

    /**
     * Each nested object is read with its own class's loader so its CREATOR can be found, and a
     * null written by writeParcelable reads back as null.
     */
    protected PassengerDetailsList(Parcel in) {
        code = in.readInt();
        remark = in.readString();
        passengerName = in.readParcelable(PassengerName.class.getClassLoader());
        passportDetail = in.readParcelable(PassportDetail.class.getClassLoader());
    }

    public static final Creator<PassengerDetailsList> CREATOR = new Creator<PassengerDetailsList>() {
        @Override
        public PassengerDetailsList createFromParcel(Parcel in) {
            return new PassengerDetailsList(in);
        }

        @Override
        public PassengerDetailsList[] newArray(int size) {
            return new PassengerDetailsList[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public PassengerName getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(PassengerName passengerName) {
        this.passengerName = passengerName;
    }

    public PassportDetail getPassportDetail() {
        return passportDetail;
    }

    public void setPassportDetail(PassportDetail passportDetail) {
        this.passportDetail = passportDetail;
    }

    /**
     * Leaves code at 0 and the other fields null, which writeToParcel can still write.
     */
    public PassengerDetailsList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the Parcel constructor's order; writeParcelable records each nested class name
        // before that object's fields.
        dest.writeInt(code);
        dest.writeString(remark);
        dest.writeParcelable(passengerName, flags);
        dest.writeParcelable(passportDetail, flags);
    }
}
