/*
 * Holds one result record of a string, an integer code and a remark, and makes it parcelable so it
 * can cross Android component boundaries; parcel reading and writing share one field order.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenResultList implements Parcelable {

    String BCBP;

    int Code;

    String Remark;

    /**
     * Code starts at 0 and both strings at null until they are set.
     */
    public TokenResultList() { }

    public TokenResultList(String BCBP, int Code, String Remark) {
        this.BCBP = BCBP;
        this.Code = Code;
        this.Remark = Remark;
    }

    /**
     * The order must mirror writeToParcel (string, int, string); reading an int where a string was
     * written would corrupt every value after it.
     */
    protected TokenResultList(Parcel in) {
        BCBP = in.readString();
        Code = in.readInt();
        Remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BCBP);
        dest.writeInt(Code);
        dest.writeString(Remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenResultList> CREATOR = new Creator<TokenResultList>() {
        @Override
        public TokenResultList createFromParcel(Parcel in) {
            return new TokenResultList(in);
        }

        @Override
        public TokenResultList[] newArray(int size) {
            return new TokenResultList[size];
        }
    };

    public String getBCBP() {
        return BCBP;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
