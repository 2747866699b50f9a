/*
 * Holds one IPO subscription application (security, company type, applied amount, allotted stock
 * amount, lots, deadline, share type and placing quantity) and can be passed between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order. CREATOR rebuilds
 * an instance through the Parcel constructor, which reads the fields back in that same order.
 * Amounts and the date are kept as strings; only lots and share type are ints.
 */
package com.draledor.stock.bean.trans;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class IPOApplyBean implements IBean, Parcelable {
    private String securityCode; //证券代码
    private String securityName; //证券名称
    private String dataType;  //公司类型
    private String applyAmount; //申购金额
    private String stockAmount; //配售股票数
    private int applyLot; //认购手数
    private String applyEndDate; //申请截止日期
    private int applyShareType; //股份类型
    private String placingQuantity; //配售数量

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getApplyEndDate() {
        return applyEndDate;
    }

    public int getApplyLot() {
        return applyLot;
    }

    public int getApplyShareType() {
        return applyShareType;
    }

    public String getDataType() {
        return dataType;
    }

    public String getPlacingQuantity() {
        return placingQuantity;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public String getStockAmount() {
        return stockAmount;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setApplyEndDate(String applyEndDate) {
        this.applyEndDate = applyEndDate;
    }

    public void setApplyLot(int applyLot) {
        this.applyLot = applyLot;
    }

    public void setApplyShareType(int applyShareType) {
        this.applyShareType = applyShareType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setPlacingQuantity(String placingQuantity) {
        this.placingQuantity = placingQuantity;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setStockAmount(String stockAmount) {
        this.stockAmount = stockAmount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: seven strings and two ints, with the ints at the sixth
        // and eighth positions. Adding, removing or reordering a field here without the same
        // change in the Parcel constructor shifts every later read.
        dest.writeString(this.securityCode);
        dest.writeString(this.securityName);
        dest.writeString(this.dataType);
        dest.writeString(this.applyAmount);
        dest.writeString(this.stockAmount);
        dest.writeInt(this.applyLot);
        dest.writeString(this.applyEndDate);
        dest.writeInt(this.applyShareType);
        dest.writeString(this.placingQuantity);
    }

    /**
     * Declared explicitly because the Parcel constructor removes Java's implicit no-argument one.
     * It leaves the strings null and the ints 0.
     */
    public IPOApplyBean() {
    }

    /**
     * Mirrors writeToParcel step for step; at each position readString and readInt must line up
     * with writeString and writeInt.
     */
    protected IPOApplyBean(Parcel in) {
        this.securityCode = in.readString();
        this.securityName = in.readString();
        this.dataType = in.readString();
        this.applyAmount = in.readString();
        this.stockAmount = in.readString();
        this.applyLot = in.readInt();
        this.applyEndDate = in.readString();
        this.applyShareType = in.readInt();
        this.placingQuantity = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels an
     * IPOApplyBean.
     */
    public static final Creator<IPOApplyBean> CREATOR = new Creator<IPOApplyBean>() {
        @Override
        public IPOApplyBean createFromParcel(Parcel source) {
            return new IPOApplyBean(source);
        }

        @Override
        public IPOApplyBean[] newArray(int size) {
            return new IPOApplyBean[size];
        }
    };
}
