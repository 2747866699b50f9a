/*
 * Holds a set of stock quote fields: code, integer data type, name, status, last price, swing,
 * limit change, turnover, previous close, rate and margin value, the rest as strings. It can be
 * parceled between Android components. Most fields are public; isRealTime is private and reached
 * only through its getter and setter. preClosePrice, rate and marginFinance have no accessors and
 * are read directly. writeToParcel writes all twelve fields, and the Parcel constructor reads them
 * back in the same order.
 */
package com.draledor.stock.bean.quotation;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class StockInfoBean implements IBean, Parcelable {
    public String securityCode;
    public int dataType;
    public String name;
    public String status;
    public String lastPrice;
    public String swing;
    public String highAndLowLimited;
    public String turnover;
    public String preClosePrice;
    public String rate;
    public String marginFinance;


    /**
     * The only private field, so outside code must use getIsRealTime and setIsRealTime; it is a
     * String, not a boolean.
     */
    private String isRealTime;

    /**
     * Leaves every String null and dataType 0 until the fields are set one by one.
     */
    public StockInfoBean() {
    }

    public int getDataType() {
        return dataType;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getName() {
        return name;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStatus() {
        return status;
    }

    public String getSwing() {
        return swing;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwing(String swing) {
        this.swing = swing;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order differs from declaration order: dataType comes first and swing comes after
     * turnover. The Parcel constructor must follow this order exactly, so any added field goes in
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataType);
        dest.writeString(this.highAndLowLimited);
        dest.writeString(this.lastPrice);
        dest.writeString(this.name);
        dest.writeString(this.securityCode);
        dest.writeString(this.status);
        dest.writeString(this.turnover);
        dest.writeString(this.swing);
        dest.writeString(this.preClosePrice);
        dest.writeString(this.rate);
        dest.writeString(this.marginFinance);
        dest.writeString(this.isRealTime);
    }

    /**
     * Protected, so subclasses can also restore from a Parcel; each read mirrors one write in
     * writeToParcel.
     */
    protected StockInfoBean(Parcel in) {
        this.dataType = in.readInt();
        this.highAndLowLimited = in.readString();
        this.lastPrice = in.readString();
        this.name = in.readString();
        this.securityCode = in.readString();
        this.status = in.readString();
        this.turnover = in.readString();
        this.swing = in.readString();
        this.preClosePrice = in.readString();
        this.rate = in.readString();
        this.marginFinance = in.readString();
        this.isRealTime = in.readString();
    }

    /**
     * Rebuilds beans through the protected Parcel constructor; newArray only allocates an array of
     * the requested size filled with nulls.
     */
    public static final Creator<StockInfoBean> CREATOR = new Creator<StockInfoBean>() {
        @Override
        public StockInfoBean createFromParcel(Parcel source) {
            return new StockInfoBean(source);
        }

        @Override
        public StockInfoBean[] newArray(int size) {
            return new StockInfoBean[size];
        }
    };
}
