/*
 * Carries one profit distribution group as public fields: code, name, total profit and type. It is
 * Parcelable and writes and reads the four fields in one fixed order: string, string, double, int.
 */
package com.dordevo.analysis.singlestockprofit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class DistributionBean implements IBean, Parcelable {
    public String groupCode;// 66
    public String groupName;// 物料
    public double totalProfit;// 10000
    public int groupType;// 0

    public DistributionBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor below; swapping two writes would shift every
        // later read.
        dest.writeString(this.groupCode);
        dest.writeString(this.groupName);
        // Profit is parceled as a double, while GroupListBean keeps it as text.
        dest.writeDouble(this.totalProfit);
        dest.writeInt(this.groupType);
    }

    protected DistributionBean(Parcel in) {
        this.groupCode = in.readString();
        this.groupName = in.readString();
        this.totalProfit = in.readDouble();
        this.groupType = in.readInt();
    }

    public static final Parcelable.Creator<DistributionBean> CREATOR = new Parcelable.Creator<DistributionBean>() {
        @Override
        public DistributionBean createFromParcel(Parcel source) {
            return new DistributionBean(source);
        }

        @Override
        public DistributionBean[] newArray(int size) {
            return new DistributionBean[size];
        }
    };
}
