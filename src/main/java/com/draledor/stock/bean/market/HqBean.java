/*
 * Holds a compact quote and makes it Parcelable so it can be passed between Android components.
 * The fields are the name, code, latest price, change figures, previous close, trade time and
 * description, market time type, data type and an exchange-rate String. writeToParcel flattens the
 * fields in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The public no-argument constructor builds an empty object for
 * filling through the setters.
 */
package com.draledor.stock.bean.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class HqBean implements IBean, Parcelable {

    /**
     * 股票名称
     */
    private String name;
    private String premiumLimited;
    /**
     * 股票代码
     */
    private String securityCode;
    /**
     * 最新价
     */
    private String lastPrice;
    private String highAndLow;
    private String highAndLowLimited;
    private String preClosePrice;
    private String tradeTime;
    private String tradeDesc;
    private String mktTmType;

    /**
     * dataType is the only int field; in the parcel it is written with writeInt after the first
     * two Strings and before rmbToHkRate, not in declaration order.
     */
    private int dataType;

    /**
     * 汇率
     */
    private String rmbToHkRate;

    public String getName() {
        return name;
    }

    public String getPremiumLimited() {
        return premiumLimited;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRmbToHkRate() {
        return rmbToHkRate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPremiumLimited(String premiumLimited) {
        this.premiumLimited = premiumLimited;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRmbToHkRate(String rmbToHkRate) {
        this.rmbToHkRate = rmbToHkRate;
    }

    public String getMktTmType() {
        return mktTmType;
    }

    public void setMktTmType(String mktTmType) {
        this.mktTmType = mktTmType;
    }

    public HqBean() {
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild objects. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Parcelable.Creator<HqBean> CREATOR = new Parcelable.Creator<HqBean>() {
        @Override
        public HqBean createFromParcel(Parcel in) {
            return new HqBean(in);
        }

        @Override
        public HqBean[] newArray(int size) {
            return new HqBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Write order must match the read order in HqBean(Parcel)
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, premiumLimited, dataType, rmbToHkRate, then the remaining Strings. A
        // new field must be added at the same position here and in the constructor, or every later
        // read lands on the wrong value.
        dest.writeString(name);
        dest.writeString(premiumLimited);
        dest.writeInt(dataType);
        dest.writeString(rmbToHkRate);
        dest.writeString(securityCode);
        dest.writeString(lastPrice);
        dest.writeString(highAndLow);
        dest.writeString(highAndLowLimited);
        dest.writeString(preClosePrice);
        dest.writeString(tradeTime);
        dest.writeString(tradeDesc);
        dest.writeString(mktTmType);
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them; readString returns null
     * where a null String was written, so unset fields stay null after the round trip.
     */
    protected HqBean(Parcel in) {
        name = in.readString();
        premiumLimited = in.readString();
        dataType = in.readInt();
        rmbToHkRate = in.readString();
        securityCode = in.readString();
        lastPrice = in.readString();
        highAndLow = in.readString();
        highAndLowLimited = in.readString();
        preClosePrice = in.readString();
        tradeTime = in.readString();
        tradeDesc = in.readString();
        mktTmType = in.readString();
    }
}
