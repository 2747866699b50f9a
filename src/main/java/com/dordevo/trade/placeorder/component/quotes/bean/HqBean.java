/*
 * Holds one security's quote snapshot (name, code, latest and previous-close prices, trade time
 * and so on) and lets Android move it between components as a Parcelable. Every field is a String
 * except the int dataType, so no price arithmetic happens here. writeToParcel and the protected
 * Parcel constructor must handle the fields in exactly the same order and with the same types, and
 * CREATOR is how the framework calls that constructor.
 */
package com.dordevo.trade.placeorder.component.quotes.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class HqBean implements IBean, Parcelable {
    private String name; //股票名字

    private String premiumLimited;

    private int dataType; //品种类型

    private String rmbToHkRate; //人民币对港元汇率

    private String securityCode; //股票代码

    /**
     * Prices stay as the strings that were set, so callers must parse them before comparing or
     * computing with them.
     */
    private String lastPrice; //最新价

    private String highAndLow;

    private String highAndLowLimited;

    private String preClosePrice;  //昨收价

    private String tradeTime; //交易时间
    private String tradeDesc; //交易描述

    /**
     * Leaves every String field null and dataType 0 until the setters fill them in.
     */
    public HqBean() {
    }

    public int getDataType() {
        return dataType;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getName() {
        return name;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    public String getPremiumLimited() {
        return premiumLimited;
    }

    public String getRmbToHkRate() {
        return rmbToHkRate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setPremiumLimited(String premiumLimited) {
        this.premiumLimited = premiumLimited;
    }

    public void setRmbToHkRate(String rmbToHkRate) {
        this.rmbToHkRate = rmbToHkRate;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are written, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read in HqBean(Parcel)
        dest.writeString(this.name);
        dest.writeString(this.premiumLimited);
        // dataType is the only int, so it is written with writeInt; reading that slot with
        // readString would shift every field after it.
        dest.writeInt(this.dataType);
        // Parcel.writeString accepts null and readString gives it back as null, so unset fields
        // survive the round trip.
        dest.writeString(this.rmbToHkRate);
        dest.writeString(this.securityCode);
        dest.writeString(this.lastPrice);
        dest.writeString(this.highAndLow);
        dest.writeString(this.highAndLowLimited);
        dest.writeString(this.preClosePrice);
        dest.writeString(this.tradeTime);
        dest.writeString(this.tradeDesc);
    }

    /**
     * Runs only through CREATOR here, and each read must match the type and position of the
     * matching write in writeToParcel.
     */
    protected HqBean(Parcel in) {
        this.name = in.readString();
        this.premiumLimited = in.readString();
        this.dataType = in.readInt();
        this.rmbToHkRate = in.readString();
        this.securityCode = in.readString();
        this.lastPrice = in.readString();
        this.highAndLow = in.readString();
        this.highAndLowLimited = in.readString();
        this.preClosePrice = in.readString();
        this.tradeTime = in.readString();
        this.tradeDesc = in.readString();
    }

    /**
     * Android looks up a public static final field named CREATOR by reflection, so this field must
     * keep that exact name and these modifiers.
     */
    public static final Creator<HqBean> CREATOR = new Creator<HqBean>() {
        @Override
        public HqBean createFromParcel(Parcel source) {
            return new HqBean(source);
        }

        @Override
        public HqBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills the slots
            // itself.
            return new HqBean[size];
        }
    };
}
