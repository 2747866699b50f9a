/*
 * Carries one tip or alert record for a stock, all as strings, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the eighteen fields in
 * one fixed order, and CREATOR is how the platform rebuilds instances from a Parcel. The public
 * no-argument constructor and the setters let other code fill an instance field by field instead.
 */
package com.draledor.stock.bean.market.hq;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class TipBean implements IBean, Parcelable {
    /**
     * Every field is a String, so values such as the change ratio and change share arrive unparsed
     * and callers must convert them before doing arithmetic.
     */
    private String showTipDesc;
    private String redirectUrl;
    private String tipType;
    private String remindDateTime;
    private String id;
    /**
     * redirectType, redirectValue and redirectUrl are stored exactly as given; nothing in this
     * class chooses between them or checks that they agree.
     */
    private String redirectType;
    private String redirectValue;
    private String stockCode;
    private String eventDate;
    private String showDateStr;
    private String warnLevel;
    private String warnType;
    private String changeRatio;//增/减持比例
    private String changeShare;//增/减持数量
    private String holdingDate;//	持有人日期
    private String brokerCode;  // 经纪商编码
    private String stockChangeCode;
    private String stockName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so reordering or adding a field on one side only shifts every later value into the
     * wrong field. A string written as null reads back as null.
     */
    protected TipBean(Parcel in) {
        showTipDesc = in.readString();
        redirectUrl = in.readString();
        tipType = in.readString();
        remindDateTime = in.readString();
        id = in.readString();
        redirectType = in.readString();
        redirectValue = in.readString();
        stockCode = in.readString();
        eventDate = in.readString();
        showDateStr = in.readString();
        warnLevel = in.readString();
        warnType = in.readString();
        changeRatio = in.readString();
        changeShare = in.readString();
        holdingDate = in.readString();
        brokerCode = in.readString();
        stockChangeCode = in.readString();
        stockName = in.readString();
    }

    /**
     * Required by Parcelable under this exact name; the platform calls createFromParcel to rebuild
     * each instance and newArray when it needs a typed array.
     */
    public static final Creator<TipBean> CREATOR = new Creator<TipBean>() {
        @Override
        public TipBean createFromParcel(Parcel in) {
            return new TipBean(in);
        }

        @Override
        public TipBean[] newArray(int size) {
            return new TipBean[size];
        }
    };

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public String getChangeShare() {
        return changeShare;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getHoldingDate() {
        return holdingDate;
    }

    public String getId() {
        return id;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public String getRemindDateTime() {
        return remindDateTime;
    }

    public String getShowDateStr() {
        return showDateStr;
    }

    public String getShowTipDesc() {
        return showTipDesc;
    }

    public String getStockChangeCode() {
        return stockChangeCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTipType() {
        return tipType;
    }

    public String getWarnLevel() {
        return warnLevel;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
    }

    public void setChangeShare(String changeShare) {
        this.changeShare = changeShare;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setHoldingDate(String holdingDate) {
        this.holdingDate = holdingDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setRemindDateTime(String remindDateTime) {
        this.remindDateTime = remindDateTime;
    }

    public void setShowDateStr(String showDateStr) {
        this.showDateStr = showDateStr;
    }

    public void setShowTipDesc(String showTipDesc) {
        this.showTipDesc = showTipDesc;
    }

    public void setStockChangeCode(String stockChangeCode) {
        this.stockChangeCode = stockChangeCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public void setWarnLevel(String warnLevel) {
        this.warnLevel = warnLevel;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    /**
     * Sits alongside the protected Parcel constructor so code outside the Parcelable path can
     * create an empty instance and fill it through the setters.
     */
    public TipBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showTipDesc);
        dest.writeString(redirectUrl);
        dest.writeString(tipType);
        dest.writeString(remindDateTime);
        dest.writeString(id);
        dest.writeString(redirectType);
        dest.writeString(redirectValue);
        dest.writeString(stockCode);
        dest.writeString(eventDate);
        dest.writeString(showDateStr);
        dest.writeString(warnLevel);
        dest.writeString(warnType);
        dest.writeString(changeRatio);
        dest.writeString(changeShare);
        dest.writeString(holdingDate);
        dest.writeString(brokerCode);
        dest.writeString(stockChangeCode);
        dest.writeString(stockName);
    }
}
