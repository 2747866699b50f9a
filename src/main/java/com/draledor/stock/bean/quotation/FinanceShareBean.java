/*
 * Holds one stock's finance marks (totalMark, totalRank, slovencyMark, growthMark, cashMark,
 * operatMark, profitMark) with its code, name, price, change, net profit and revenue, all as
 * Strings. It implements Android Parcelable so it can travel in an Intent or Bundle. writeToParcel
 * writes the thirteen fields in a fixed order, the Parcel constructor reads them back in that same
 * order, and CREATOR is how Android rebuilds instances. Adding, removing or reordering a field
 * means changing both methods identically, or values land in the wrong fields.
 */
package com.draledor.stock.bean.quotation;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class FinanceShareBean implements Parcelable, IBean {
    private String slovencyMark;
    private String securityName;
    private String totalMark;
    private String totalRank;
    private String securityCode;
    private String growthMark;
    private String cashMark;
    private String netProfit;
    private String highAndLow;
    private String tradeRevenue;
    private String operatMark;
    private String profitMark;
    private String lastPrice;

    public String getCashMark() {
        return cashMark;
    }

    public String getGrowthMark() {
        return growthMark;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getNetProfit() {
        return netProfit;
    }

    public String getOperatMark() {
        return operatMark;
    }

    public String getProfitMark() {
        return profitMark;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public String getSlovencyMark() {
        return slovencyMark;
    }

    public String getTotalMark() {
        return totalMark;
    }

    public String getTotalRank() {
        return totalRank;
    }

    public String getTradeRevenue() {
        return tradeRevenue;
    }

    public void setCashMark(String cashMark) {
        this.cashMark = cashMark;
    }

    public void setGrowthMark(String growthMark) {
        this.growthMark = growthMark;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setNetProfit(String netProfit) {
        this.netProfit = netProfit;
    }

    public void setOperatMark(String operatMark) {
        this.operatMark = operatMark;
    }

    public void setProfitMark(String profitMark) {
        this.profitMark = profitMark;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setSlovencyMark(String slovencyMark) {
        this.slovencyMark = slovencyMark;
    }

    public void setTotalMark(String totalMark) {
        this.totalMark = totalMark;
    }

    public void setTotalRank(String totalRank) {
        this.totalRank = totalRank;
    }

    public void setTradeRevenue(String tradeRevenue) {
        this.tradeRevenue = tradeRevenue;
    }


    /**
     * No-arg constructor kept alongside the Parcel constructor, because declaring that one removes
     * Java's implicit default constructor.
     */
    public FinanceShareBean() {
    }

    /**
     * Returns 0 because no field is a file descriptor; only Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. flags is unused because only Strings are written,
     * and Parcel.writeString accepts null, so unset fields survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slovencyMark);
        dest.writeString(this.securityName);
        dest.writeString(this.totalMark);
        dest.writeString(this.totalRank);
        dest.writeString(this.securityCode);
        dest.writeString(this.growthMark);
        dest.writeString(this.cashMark);
        dest.writeString(this.netProfit);
        dest.writeString(this.highAndLow);
        dest.writeString(this.tradeRevenue);
        dest.writeString(this.operatMark);
        dest.writeString(this.profitMark);
        dest.writeString(this.lastPrice);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, swapping the reads
     * of totalMark and totalRank would put each value into the other field without raising any
     * error.
     */
    protected FinanceShareBean(Parcel in) {
        this.slovencyMark = in.readString();
        this.securityName = in.readString();
        this.totalMark = in.readString();
        this.totalRank = in.readString();
        this.securityCode = in.readString();
        this.growthMark = in.readString();
        this.cashMark = in.readString();
        this.netProfit = in.readString();
        this.highAndLow = in.readString();
        this.tradeRevenue = in.readString();
        this.operatMark = in.readString();
        this.profitMark = in.readString();
        this.lastPrice = in.readString();
    }

    /**
     * Android requires this static field name for Parcelable and looks it up to unparcel the bean.
     */
    public static final Creator<FinanceShareBean> CREATOR = new Creator<FinanceShareBean>() {
        @Override
        public FinanceShareBean createFromParcel(Parcel source) {
            return new FinanceShareBean(source);
        }

        // Creates an array of nulls of the requested size, used when a Parcel holds an array of
        // these beans.
        @Override
        public FinanceShareBean[] newArray(int size) {
            return new FinanceShareBean[size];
        }
    };
}
