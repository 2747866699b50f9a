/*
 * Holds one IPO fee entry as three strings and is Parcelable, so a list of them can travel inside
 * HoldStockBean. writeToParcel and the Parcel constructor both use the order fare, fareType,
 * fareName. If one of them changes without the other, the values are swapped on read.
 */
package com.draledor.stock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class IPOFareBean implements IBean, Parcelable {
    public String fare;
    public String fareType;
    public String fareName;

    public IPOFareBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fare);
        dest.writeString(this.fareType);
        dest.writeString(this.fareName);
    }

    protected IPOFareBean(Parcel in) {
        this.fare = in.readString();
        this.fareType = in.readString();
        this.fareName = in.readString();
    }

    public static final Parcelable.Creator<IPOFareBean> CREATOR = new Parcelable.Creator<IPOFareBean>() {
        @Override
        public IPOFareBean createFromParcel(Parcel source) {
            return new IPOFareBean(source);
        }

        @Override
        public IPOFareBean[] newArray(int size) {
            return new IPOFareBean[size];
        }
    };
}
