/*
 * Bundles four string values into one object that Android can pass between components through a
 * Parcel. The Parcel constructor and writeToParcel must use the same field order, and CREATOR lets
 * the platform rebuild instances.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenList implements Parcelable {

    String BCBP;

    String DG1;

    String DG2;

    String SOD;

    /**
     * Leaves all four fields null; writeString and readString carry nulls through a Parcel round
     * trip.
     */
    public TokenList() { }

    public TokenList(String BCBP, String DG1, String DG2, String SOD) {
        this.BCBP = BCBP;
        this.DG1 = DG1;
        this.DG2 = DG2;
        this.SOD = SOD;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (BCBP, DG1, DG2, SOD);
     * reordering either side would shift values into the wrong fields.
     */
    protected TokenList(Parcel in) {
        BCBP = in.readString();
        DG1 = in.readString();
        DG2 = in.readString();
        SOD = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BCBP);
        dest.writeString(DG1);
        dest.writeString(DG2);
        dest.writeString(SOD);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenList> CREATOR = new Creator<TokenList>() {
        @Override
        public TokenList createFromParcel(Parcel in) {
            return new TokenList(in);
        }

        @Override
        public TokenList[] newArray(int size) {
            return new TokenList[size];
        }
    };

    public String getBCBP() {
        return BCBP;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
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
}
