/*
 * Carries one tip record of fifteen string fields between Android components as a Parcelable. The
 * fields include stock code, warning level and type, redirect target and display dates. Instances
 * are built empty and filled through the setters, or rebuilt from a Parcel by CREATOR.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel holds only a plain sequence of values without names.
 */
package com.draledor.stock.weibo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class DiscussOperatingBean implements IBean, Parcelable {

    /**
     * Every field is a String, ratios, shares and dates included, so any number or time must be
     * parsed by the reader; an unset field stays null.
     */
    private String showTipDesc;
    private String redirectUrl;
    private String tipType;
    private String remindDateTime;
    private String id;
    private String redirectType;
    private String redirectValue;
    private String stockCode;
    private String eventDate;
    private String showDateStr;
    private String warnLevel;
    private String warnType;
    private String changeRatio;
    private String changeShare;
    private String holdingDate;

    /**
     * Empty constructor for building an instance and then filling it through the setters; every
     * field starts as null.
     */
    public DiscussOperatingBean() {

    }

    /**
     * Reads the fifteen strings back in exactly the order writeToParcel writes them. Adding,
     * removing or reordering a field on one side only shifts every later value into the wrong
     * field. A null written by writeToParcel comes back as null.
     */
    protected DiscussOperatingBean(Parcel in) {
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
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when the bean is read from
     * a Parcel, such as an Intent extra. It must stay public, static and named exactly CREATOR.
     */
    public static final Creator<DiscussOperatingBean> CREATOR = new Creator<DiscussOperatingBean>() {
        @Override
        public DiscussOperatingBean createFromParcel(Parcel in) {
            return new DiscussOperatingBean(in);
        }

        @Override
        public DiscussOperatingBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new DiscussOperatingBean[size];
        }
    };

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

    public String getStockCode() {
        return stockCode;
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

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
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
     * Returns 0 because the bean holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(showTipDesc);
        parcel.writeString(redirectUrl);
        parcel.writeString(tipType);
        parcel.writeString(remindDateTime);
        parcel.writeString(id);
        parcel.writeString(redirectType);
        parcel.writeString(redirectValue);
        parcel.writeString(stockCode);
        parcel.writeString(eventDate);
        parcel.writeString(showDateStr);
        parcel.writeString(warnLevel);
        parcel.writeString(warnType);
        parcel.writeString(changeRatio);
        parcel.writeString(changeShare);
        parcel.writeString(holdingDate);
    }
}
