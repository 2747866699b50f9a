/*
 * Carries an account's number, type and name between Android components as a Parcelable; the
 * public constructor leaves all three null, so they are filled through setters.
 */
package com.dordevo.trade.account.assetinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArgsAccountInfo implements Parcelable {
    private String accountNo;
    private String accountType;
    private String accountName;

    public ArgsAccountInfo() {
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }


    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor (number, type,
        // name); changing one side alone quietly mixes up the fields.
        dest.writeString(accountNo);
        dest.writeString(accountType);
        dest.writeString(accountName);
    }

    protected ArgsAccountInfo(Parcel in) {
        accountNo = in.readString();
        accountType = in.readString();
        accountName = in.readString();
    }

    /**
     * Parcelable requires this so the platform can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ArgsAccountInfo> CREATOR = new Creator<ArgsAccountInfo>() {
        @Override
        public ArgsAccountInfo createFromParcel(Parcel in) {
            return new ArgsAccountInfo(in);
        }

        @Override
        public ArgsAccountInfo[] newArray(int size) {
            return new ArgsAccountInfo[size];
        }
    };
}
