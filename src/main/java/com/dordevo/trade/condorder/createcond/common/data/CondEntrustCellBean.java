/*
 * Holds one entrust record as seven string fields and carries it through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back by position and not by name.
 */
package com.dordevo.trade.condorder.createcond.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class CondEntrustCellBean implements IBean, Parcelable {
    public String entrustNo;

    public String entrustDate;
    public String securityCode;
    public String exchangeType;
    public String entrustPrice;
    public String entrustAmount;
    public String isBss;

    public CondEntrustCellBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entrustNo);
        dest.writeString(this.entrustDate);
        dest.writeString(this.securityCode);
        dest.writeString(this.exchangeType);
        dest.writeString(this.entrustPrice);
        dest.writeString(this.entrustAmount);
        dest.writeString(this.isBss);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android uses CREATOR to rebuild instances from a Parcel. It hands each Parcel to the
     * protected constructor below, and newArray only allocates an empty typed array.
     */
    public static final Creator<CondEntrustCellBean> CREATOR = new Creator<CondEntrustCellBean>() {
        @Override
        public CondEntrustCellBean createFromParcel(Parcel parcel) {
            return new CondEntrustCellBean(parcel);
        }

        @Override
        public CondEntrustCellBean[] newArray(int size) {
            return new CondEntrustCellBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field has to go into
     * the same position in both methods, or every later field gets the wrong value.
     */
    protected CondEntrustCellBean(Parcel in) {
        this.entrustNo = in.readString();
        this.entrustDate = in.readString();
        this.securityCode = in.readString();
        this.exchangeType = in.readString();
        this.entrustPrice = in.readString();
        this.entrustAmount = in.readString();
        this.isBss = in.readString();
    }


}
