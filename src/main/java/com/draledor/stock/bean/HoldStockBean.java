/*
 * Holds one stock position record as public fields, most of them strings, and can be passed
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order: the three primitive fields first, then the strings, then the IPO fee list, and
 * stockCodeOTC last. The Android framework uses the CREATOR field to rebuild instances on the
 * receiving side.
 */
package com.draledor.stock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class HoldStockBean implements IBean, Parcelable {
    public String stockCode;
    public String dataType;
    public String exchangeType;
    public String stockName;
    public String stockCodeOTC;
    public String totalFare;
    public String totalNum;
    public String totalProfit;
    public String totalProfitOrder;
    public String historyProfitId;
    public String positionDays;
    public String ipoVolume;
    public String ipoPrice;
    public String ipoAmount;
    public String ipoDate;
    public List<IPOFareBean> ipoFareList;
    public boolean holdHistory;
    public int positionStatus;
    public boolean ipoFlag;


    public HoldStockBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 for true and 0 for false, and the Parcel constructor
        // reads any nonzero byte back as true.
        dest.writeByte(this.holdHistory ? (byte) 1 : (byte) 0);
        dest.writeInt(this.positionStatus);
        dest.writeByte(this.ipoFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.stockCode);
        dest.writeString(this.dataType);
        dest.writeString(this.exchangeType);
        dest.writeString(this.stockName);
        dest.writeString(this.totalFare);
        dest.writeString(this.totalNum);
        dest.writeString(this.totalProfit);
        dest.writeString(this.totalProfitOrder);
        dest.writeString(this.historyProfitId);
        dest.writeString(this.positionDays);
        dest.writeString(this.ipoVolume);
        dest.writeString(this.ipoPrice);
        dest.writeString(this.ipoAmount);
        dest.writeString(this.ipoDate);
        // The fee list sits between ipoDate and stockCodeOTC. A Parcel has no field names, so a
        // field added to one method must go at the same place in the other, or every later read
        // gets the wrong value.
        dest.writeList(this.ipoFareList);
        dest.writeString(this.stockCodeOTC);
    }

    protected HoldStockBean(Parcel in) {
        this.holdHistory = in.readByte() != 0;
        this.positionStatus = in.readInt();
        this.ipoFlag = in.readByte() != 0;
        this.stockCode = in.readString();
        this.dataType = in.readString();
        this.exchangeType = in.readString();
        this.stockName = in.readString();
        this.totalFare = in.readString();
        this.totalNum = in.readString();
        this.totalProfit = in.readString();
        this.totalProfitOrder = in.readString();
        this.historyProfitId = in.readString();
        this.positionDays = in.readString();
        this.ipoVolume = in.readString();
        this.ipoPrice = in.readString();
        this.ipoAmount = in.readString();
        this.ipoDate = in.readString();
        // readList adds into a list that already exists, so one is created here first.
        // IPOFareBean's class loader lets the Parcel rebuild each element.
        this.ipoFareList = new ArrayList<IPOFareBean>();
        in.readList(this.ipoFareList, IPOFareBean.class.getClassLoader());
        this.stockCodeOTC = in.readString();
    }

    /**
     * The framework calls createFromParcel with a Parcel that writeToParcel filled, and calls
     * newArray when it needs a typed array.
     */
    public static final Creator<HoldStockBean> CREATOR = new Creator<HoldStockBean>() {
        @Override
        public HoldStockBean createFromParcel(Parcel source) {
            return new HoldStockBean(source);
        }

        @Override
        public HoldStockBean[] newArray(int size) {
            return new HoldStockBean[size];
        }
    };
}
