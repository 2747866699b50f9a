/*
 * Carries one member's IPO profit summary over a date range: counts of applications, hits, misses,
 * rejections and cancellations, with their ratios and profit figures. It can be filled through the
 * no-argument constructor plus setters, or rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order with the same types, or
 * values shift into the wrong fields.
 */
package com.dordevo.ipo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class IPOProfitBean implements Parcelable, IBean {

    /**
     * Start and end of the period are kept as strings, so any date parsing is left to the reader.
     */
    private String startDate;
    private String endDate;
    private double hitProfitRatio;
    private double totalProfit;
    /**
     * The counts are ints and most ratios are doubles, but hitRatio, cancelRatio, unhitRatio,
     * rejectRatio and actulHitRatio are floats. The parcel code writes and reads each one with its
     * matching float or double call.
     */
    private int unhitTimes;
    private int applyTimes;
    private int rejectTimes;
    private float hitRatio;
    private double beatUserRatio;
    private double totalProfitRatio;
    private int hitTimes;
    private int id;
    private double outperformRatio;
    private int cancelTimes;
    private int memberId;
    private float cancelRatio;
    private float unhitRatio;
    private float rejectRatio;
    private float actulHitRatio;

    /**
     * Leaves numbers at zero and strings at null until the setters run.
     */
    public IPOProfitBean() {
    }

    public float getActulHitRatio() {
        return actulHitRatio;
    }

    public int getApplyTimes() {
        return applyTimes;
    }

    public double getBeatUserRatio() {
        return beatUserRatio;
    }

    public float getCancelRatio() {
        return cancelRatio;
    }

    public int getCancelTimes() {
        return cancelTimes;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getHitProfitRatio() {
        return hitProfitRatio;
    }

    public float getHitRatio() {
        return hitRatio;
    }

    public int getHitTimes() {
        return hitTimes;
    }

    public int getId() {
        return id;
    }

    public int getMemberId() {
        return memberId;
    }

    public double getOutperformRatio() {
        return outperformRatio;
    }

    public float getRejectRatio() {
        return rejectRatio;
    }

    public int getRejectTimes() {
        return rejectTimes;
    }

    public String getStartDate() {
        return startDate;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public double getTotalProfitRatio() {
        return totalProfitRatio;
    }

    public float getUnhitRatio() {
        return unhitRatio;
    }

    public int getUnhitTimes() {
        return unhitTimes;
    }

    public void setActulHitRatio(float actulHitRatio) {
        this.actulHitRatio = actulHitRatio;
    }

    public void setApplyTimes(int applyTimes) {
        this.applyTimes = applyTimes;
    }

    public void setBeatUserRatio(double beatUserRatio) {
        this.beatUserRatio = beatUserRatio;
    }

    public void setCancelRatio(float cancelRatio) {
        this.cancelRatio = cancelRatio;
    }

    public void setCancelTimes(int cancelTimes) {
        this.cancelTimes = cancelTimes;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHitProfitRatio(double hitProfitRatio) {
        this.hitProfitRatio = hitProfitRatio;
    }

    public void setHitRatio(float hitRatio) {
        this.hitRatio = hitRatio;
    }

    public void setHitTimes(int hitTimes) {
        this.hitTimes = hitTimes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setOutperformRatio(double outperformRatio) {
        this.outperformRatio = outperformRatio;
    }

    public void setRejectRatio(float rejectRatio) {
        this.rejectRatio = rejectRatio;
    }

    public void setRejectTimes(int rejectTimes) {
        this.rejectTimes = rejectTimes;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalProfitRatio(double totalProfitRatio) {
        this.totalProfitRatio = totalProfitRatio;
    }

    public void setUnhitRatio(float unhitRatio) {
        this.unhitRatio = unhitRatio;
    }

    public void setUnhitTimes(int unhitTimes) {
        this.unhitTimes = unhitTimes;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one. When
     * a field is added, moved or changes type, both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeDouble(this.hitProfitRatio);
        dest.writeDouble(this.totalProfit);
        // Ints, floats and doubles are interleaved here, so a single mismatched read type in the
        // constructor corrupts every field after it.
        dest.writeInt(this.unhitTimes);
        dest.writeInt(this.applyTimes);
        dest.writeInt(this.rejectTimes);
        dest.writeFloat(this.hitRatio);
        dest.writeDouble(this.beatUserRatio);
        dest.writeDouble(this.totalProfitRatio);
        dest.writeInt(this.hitTimes);
        dest.writeInt(this.id);
        dest.writeDouble(this.outperformRatio);
        dest.writeInt(this.cancelTimes);
        dest.writeInt(this.memberId);
        dest.writeFloat(this.cancelRatio);
        dest.writeFloat(this.unhitRatio);
        dest.writeFloat(this.rejectRatio);
        dest.writeFloat(this.actulHitRatio);
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<IPOProfitBean> CREATOR = new Creator<IPOProfitBean>() {
        @Override
        public IPOProfitBean createFromParcel(Parcel source) {
            return new IPOProfitBean(source);
        }

        @Override
        public IPOProfitBean[] newArray(int size) {
            return new IPOProfitBean[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A null startDate or endDate
     * written with writeString comes back as null.
     */
    protected IPOProfitBean(Parcel in) {
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.hitProfitRatio = in.readDouble();
        this.totalProfit = in.readDouble();
        this.unhitTimes = in.readInt();
        this.applyTimes = in.readInt();
        this.rejectTimes = in.readInt();
        this.hitRatio = in.readFloat();
        this.beatUserRatio = in.readDouble();
        this.totalProfitRatio = in.readDouble();
        this.hitTimes = in.readInt();
        this.id = in.readInt();
        this.outperformRatio = in.readDouble();
        this.cancelTimes = in.readInt();
        this.memberId = in.readInt();
        this.cancelRatio = in.readFloat();
        this.unhitRatio = in.readFloat();
        this.rejectRatio = in.readFloat();
        // actulHitRatio is the last value written, so it must stay the last value read.
        this.actulHitRatio = in.readFloat();
    }
}
