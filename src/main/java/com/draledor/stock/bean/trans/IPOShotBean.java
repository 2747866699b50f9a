/*
 * Holds one IPO allotment result (security, listing date, hit result, company type, applied
 * amount, subscription money, applied and hit lots, placing quantity) and travels between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that order. Only applyLot and hitLot
 * are ints; every other value, including the amounts and the date, stays a string.
 */
package com.draledor.stock.bean.trans;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class IPOShotBean implements IBean, Parcelable {
    private String securityCode; //证券代码
    private String securityName; //证券名称
    private String listedDate; //上市日期
    private String hitAmount; //中签结果
    private String dataType;  //公司类型
    private String applyAmount; //申购金额
    private String stockMoney;  //新股认购资金
    private int applyLot;   //申购手数
    private int hitLot;  //中签手数
    private String placingQuantity; //配售数量

    public String getApplyAmount() {
        return applyAmount;
    }

    public int getApplyLot() {
        return applyLot;
    }

    public String getDataType() {
        return dataType;
    }

    public String getHitAmount() {
        return hitAmount;
    }

    public int getHitLot() {
        return hitLot;
    }

    public String getListedDate() {
        return listedDate;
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

    public String getStockMoney() {
        return stockMoney;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setApplyLot(int applyLot) {
        this.applyLot = applyLot;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHitAmount(String hitAmount) {
        this.hitAmount = hitAmount;
    }

    public void setHitLot(int hitLot) {
        this.hitLot = hitLot;
    }

    public void setListedDate(String listedDate) {
        this.listedDate = listedDate;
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

    public void setStockMoney(String stockMoney) {
        this.stockMoney = stockMoney;
    }

    @Override
    public int describeContents() {
        // Returns 0 since the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is seven strings, then the two ints applyLot and hitLot, then
        // placingQuantity. Example of the rule this sets: swapping the two int writes without also
        // swapping the reads would hand applyLot's value to hitLot.
        dest.writeString(this.securityCode);
        dest.writeString(this.securityName);
        dest.writeString(this.listedDate);
        dest.writeString(this.hitAmount);
        dest.writeString(this.dataType);
        dest.writeString(this.applyAmount);
        dest.writeString(this.stockMoney);
        dest.writeInt(this.applyLot);
        dest.writeInt(this.hitLot);
        dest.writeString(this.placingQuantity);
    }

    /**
     * Explicit because the Parcel constructor suppresses the implicit default one; fields start
     * null or 0.
     */
    public IPOShotBean() {
    }

    /**
     * Reads in writeToParcel's exact order, with the same type at each position.
     */
    protected IPOShotBean(Parcel in) {
        this.securityCode = in.readString();
        this.securityName = in.readString();
        this.listedDate = in.readString();
        this.hitAmount = in.readString();
        this.dataType = in.readString();
        this.applyAmount = in.readString();
        this.stockMoney = in.readString();
        this.applyLot = in.readInt();
        this.hitLot = in.readInt();
        this.placingQuantity = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances; newArray serves
     * callers that need a typed array.
     */
    public static final Creator<IPOShotBean> CREATOR = new Creator<IPOShotBean>() {
        @Override
        public IPOShotBean createFromParcel(Parcel source) {
            return new IPOShotBean(source);
        }

        @Override
        public IPOShotBean[] newArray(int size) {
            return new IPOShotBean[size];
        }
    };
}
