/*
 * Holds one startup advertisement: its date range and daily time window, an image and link, a play
 * frequency, a wait time and a redirect target, each with a getter and setter. It is Parcelable,
 * so it can be passed between Android components. writeToParcel and the Parcel constructor both go
 * through the fields in one fixed order that differs from the declaration order. The two must stay
 * matched, or strings and ints are read into the wrong fields.
 */
package com.draledor.stock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class StartADBean implements Parcelable, IBean {

    private String endDate;
    private String beginTimeOfDay;
    private String linkText;
    private String beginDate;
    private String imageUrl;
    private String linkUrl;
    private int playFreq;
    private String endTimeOfDay;
    private String id;
    private int imageType;
    private int waitTime;
    private String redirectType;
    private String redirectValue;

    /**
     * Leaves every string null and every int 0 until the setters fill them.
     */
    public StartADBean() {
    }



    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginTimeOfDay() {
        return beginTimeOfDay;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTimeOfDay() {
        return endTimeOfDay;
    }

    public String getId() {
        return id;
    }

    public int getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPlayFreq() {
        return playFreq;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginTimeOfDay(String beginTimeOfDay) {
        this.beginTimeOfDay = beginTimeOfDay;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTimeOfDay(String endTimeOfDay) {
        this.endTimeOfDay = endTimeOfDay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPlayFreq(int playFreq) {
        this.playFreq = playFreq;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is endDate, beginTimeOfDay, linkText, beginDate, imageUrl, linkUrl,
     * playFreq, endTimeOfDay, id, redirectType, imageType, waitTime, redirectValue. The
     * constructor below reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endDate);
        dest.writeString(this.beginTimeOfDay);
        dest.writeString(this.linkText);
        dest.writeString(this.beginDate);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.playFreq);
        dest.writeString(this.endTimeOfDay);
        dest.writeString(this.id);
        // redirectType is written before imageType and waitTime, while redirectValue comes last,
        // so the two redirect fields are not next to each other. A new field must go in at the
        // same point in both methods.
        dest.writeString(this.redirectType);
        dest.writeInt(this.imageType);
        dest.writeInt(this.waitTime);
        dest.writeString(this.redirectValue);
    }

    /**
     * CREATOR calls this to restore the fields in the order writeToParcel wrote them.
     */
    protected StartADBean(Parcel in) {
        this.endDate = in.readString();
        this.beginTimeOfDay = in.readString();
        this.linkText = in.readString();
        this.beginDate = in.readString();
        this.imageUrl = in.readString();
        this.linkUrl = in.readString();
        // The ints are read with readInt at the same positions where writeInt put them. A mismatch
        // is not detected; it just shifts every later value.
        this.playFreq = in.readInt();
        this.endTimeOfDay = in.readString();
        this.id = in.readString();
        this.redirectType = in.readString();
        this.imageType = in.readInt();
        this.waitTime = in.readInt();
        this.redirectValue = in.readString();
    }

    /**
     * The Android framework looks up this static field to rebuild instances, and arrays of them,
     * on the receiving side.
     */
    public static final Creator<StartADBean> CREATOR = new Creator<StartADBean>() {
        @Override
        public StartADBean createFromParcel(Parcel source) {
            return new StartADBean(source);
        }

        @Override
        public StartADBean[] newArray(int size) {
            return new StartADBean[size];
        }
    };
}
