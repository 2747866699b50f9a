/*
 * Wraps a list of fund holdings, each a string-valued record that can be passed through an Android
 * Parcel. Each HoldingBean exposes raw getters and setters, plus boolean helpers that classify
 * risk level, fund mode, raise way and annualized status by comparing codes with fixed strings.
 * Parceling writes the 22 string fields in one fixed order. The Parcel constructor used by CREATOR
 * and readFromParcel both read them back in that same order, so all three must change together.
 */
package com.dordevo.trade.fund.account.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draledor.common.domain.IBean;

import java.util.List;

public class HoldingListBean implements IBean {

    /**
     * Null until setHoldingList runs; getHoldingList returns this same reference rather than a
     * copy.
     */
    private List<HoldingBean> holdingList;

    public List<HoldingBean> getHoldingList() {
        return holdingList;
    }

    public void setHoldingList(List<HoldingBean> holdingList) {
        this.holdingList = holdingList;
    }

    /**
     * Implements Parcelable so a holding can travel through a Parcel, alongside the IBean marker.
     */
    public static class HoldingBean implements IBean, Parcelable {

        /** 是否是线下基金 */
        public static final String OFFLINE_FUND = "3";
        /**
         * All 22 fields are text codes or figures; the boolean helpers below compare some of them
         * with fixed strings rather than parsing numbers.
         */
        private String annualizedStatus;
        private String averageCost;
        private String currencyCode;
        private String dayProfit;
        private String dilutedCost;
        private String fundMode;
        private String fundRaiseWay;
        private String holdingDays;
        private String inTransitCount;
        private String marketValue;
        private String officeNav;
        private String officeNavDate;
        private String preProfit;
        private String productId;
        private String productName;
        private String productType;
        private String redeemWay;
        private String remark;
        private String riskLevel;
        private String shares;
        private String totalProfit;
        private String unShelveDate;

        /**
         * Public no-argument constructor for building an empty holding and filling it through
         * setters; the Parcel constructor below is protected and is reached through CREATOR.
         */
        public HoldingBean() {
        }

        /** 获取年化状态，0--展示业绩比较基准，1--隐藏业绩比较基准 */
        public String getAnnualizedStatus() {
            // Raw code read by isHideTrendChart; returned unchanged, and null if it was never set.
            return annualizedStatus;
        }

        public String getAverageCost() {
            return averageCost;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        /** 获取每万份收益 */
        public String getDayProfit() {
            return dayProfit;
        }

        public String getDilutedCost() {
            return dilutedCost;
        }

        /**
         * Raw mode code that isOffline compares with OFFLINE_FUND.
         */
        public String getFundMode() {
            return fundMode;
        }

        /** 获取筹集方式：1：公募，2：私募  */
        public String getFundRaiseWay() {
            // Raw code read by isPrivate and isRaised.
            return fundRaiseWay;
        }

        public String getHoldingDays() {
            return holdingDays;
        }

        public String getInTransitCount() {
            return inTransitCount;
        }

        /** 总市值 */
        public String getMarketValue() {
            return marketValue;
        }

        public String getOfficeNav() {
            return officeNav;
        }

        public String getOfficeNavDate() {
            return officeNavDate;
        }

        /** 获取当日收益 */
        public String getPreProfit() {
            return preProfit;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductType() {
            return productType;
        }

        public String getRedeemWay() {
            return redeemWay;
        }

        public String getRemark() {
            return remark;
        }

        /** 获取风险等级；1：低风险；2:中风险-中级；3:中风险-均衡；4:中风险-进取；5:高风险  */
        public String getRiskLevel() {
            // Raw code read by the three risk helpers; none of them converts it to a number.
            return riskLevel;
        }

        /** 获取份额 */
        public String getShares() {
            return shares;
        }

        /** 获取总收益 */
        public String getTotalProfit() {
            return totalProfit;
        }

        public String getUnShelveDate() {
            return unShelveDate;
        }

        /** 是否隐藏年化收益 */
        public boolean isHideTrendChart() {
            // TextUtils.equals tolerates null, so a missing status gives false; only the exact
            // string "1" returns true, while "0" or any other value returns false.
            return TextUtils.equals(annualizedStatus, "1");
        }

        /**
         * Checks for null first, so an unset level returns false instead of throwing; only "5"
         * counts as high.
         */
        public boolean isHighRisk() {
            return riskLevel != null && riskLevel.equals("5");
        }

        public boolean isLowRisk() {
            return riskLevel != null && riskLevel.equals("1");
        }

        /**
         * Levels "2", "3" and "4" all count as medium. For example, "3" gives true here and false
         * from isHighRisk and isLowRisk, while null, "0" or "6" make all three false.
         */
        public boolean isMediumRisk() {
            if(riskLevel == null) return false;
            return riskLevel.equals("2") || riskLevel.equals("3") || riskLevel.equals("4");
        }

        /** 是否线下基金 */
        public boolean isOffline() {
            // Compares with OFFLINE_FUND, so only fundMode "3" is offline; null or any other mode
            // is not.
            return fundMode != null && fundMode.equals(OFFLINE_FUND);
        }

        /** 是否私募 */
        public boolean isPrivate() {
            // isPrivate and isRaised test the same field for "2" and "1"; any other value, such as
            // null or "3", makes both false.
            return fundRaiseWay != null && fundRaiseWay.equals("2");
        }

        /** 是否公募 */
        public boolean isRaised() {
            return fundRaiseWay != null && fundRaiseWay.equals("1");
        }

        /**
         * Setters store values unchanged; setting riskLevel, fundMode, fundRaiseWay or
         * annualizedStatus changes what the boolean helpers return.
         */
        public void setAnnualizedStatus(String annualizedStatus) {
            this.annualizedStatus = annualizedStatus;
        }

        public void setAverageCost(String averageCost) {
            this.averageCost = averageCost;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setDayProfit(String dayProfit) {
            this.dayProfit = dayProfit;
        }

        public void setDilutedCost(String dilutedCost) {
            this.dilutedCost = dilutedCost;
        }

        public void setFundMode(String fundMode) {
            this.fundMode = fundMode;
        }

        public void setFundRaiseWay(String fundRaiseWay) {
            this.fundRaiseWay = fundRaiseWay;
        }

        public void setHoldingDays(String holdingDays) {
            this.holdingDays = holdingDays;
        }

        public void setInTransitCount(String inTransitCount) {
            this.inTransitCount = inTransitCount;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public void setOfficeNav(String officeNav) {
            this.officeNav = officeNav;
        }

        public void setOfficeNavDate(String officeNavDate) {
            this.officeNavDate = officeNavDate;
        }

        public void setPreProfit(String preProfit) {
            this.preProfit = preProfit;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setRedeemWay(String redeemWay) {
            this.redeemWay = redeemWay;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRiskLevel(String riskLevel) {
            this.riskLevel = riskLevel;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }

        public void setUnShelveDate(String unShelveDate) {
            this.unShelveDate = unShelveDate;
        }
        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only strings and no file descriptors.
            return 0;
        }

        /**
         * Overwrites every field of an existing instance from the parcel, in the same order
         * writeToParcel wrote them; a shift in that order would put values into the wrong fields
         * without any error.
         */
        public void readFromParcel(Parcel in) {
            shares = in.readString();
            marketValue = in.readString();
            totalProfit = in.readString();
            productId = in.readString();
            productName = in.readString();
            officeNav = in.readString();
            preProfit = in.readString();
            currencyCode = in.readString();
            inTransitCount = in.readString();
            productType = in.readString();
            officeNavDate = in.readString();
            redeemWay = in.readString();
            dilutedCost = in.readString();
            averageCost = in.readString();
            holdingDays = in.readString();
            dayProfit = in.readString();
            riskLevel = in.readString();
            fundMode = in.readString();
            remark = in.readString();
            unShelveDate = in.readString();
            fundRaiseWay = in.readString();
            annualizedStatus = in.readString();
        }

        /**
         * Used by CREATOR.createFromParcel; reads the fields in exactly the order writeToParcel
         * writes them, so a new field must be inserted at the same position here, in
         * readFromParcel and in writeToParcel.
         */
        protected HoldingBean(Parcel in) {
            shares = in.readString();
            marketValue = in.readString();
            totalProfit = in.readString();
            productId = in.readString();
            productName = in.readString();
            officeNav = in.readString();
            preProfit = in.readString();
            currencyCode = in.readString();
            inTransitCount = in.readString();
            productType = in.readString();
            officeNavDate = in.readString();
            redeemWay = in.readString();
            dilutedCost = in.readString();
            averageCost = in.readString();
            holdingDays = in.readString();
            dayProfit = in.readString();
            riskLevel = in.readString();
            fundMode = in.readString();
            remark = in.readString();
            unShelveDate = in.readString();
            fundRaiseWay = in.readString();
            annualizedStatus = in.readString();
        }

        /**
         * Framework entry point for rebuilding holdings from a Parcel: createFromParcel delegates
         * to the Parcel constructor, and newArray allocates an array of the requested size with
         * null slots.
         */
        public static final Creator<HoldingBean> CREATOR = new Creator<HoldingBean>() {
            @Override
            public HoldingBean createFromParcel(Parcel source) {
                return new HoldingBean(source);
            }

            @Override
            public HoldingBean[] newArray(int size) {
                return new HoldingBean[size];
            }
        };

        /**
         * Writes all 22 fields as strings, nulls included, in a fixed order that starts with
         * shares and ends with annualizedStatus; flags are ignored.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.shares);
            dest.writeString(this.marketValue);
            dest.writeString(this.totalProfit);
            dest.writeString(this.productId);
            dest.writeString(this.productName);
            dest.writeString(this.officeNav);
            dest.writeString(this.preProfit);
            dest.writeString(this.currencyCode);
            dest.writeString(this.inTransitCount);
            dest.writeString(this.productType);
            dest.writeString(this.officeNavDate);
            dest.writeString(this.redeemWay);
            dest.writeString(this.dilutedCost);
            dest.writeString(this.averageCost);
            dest.writeString(this.holdingDays);
            dest.writeString(this.dayProfit);
            dest.writeString(this.riskLevel);
            dest.writeString(this.fundMode);
            dest.writeString(this.remark);
            dest.writeString(this.unShelveDate);
            dest.writeString(this.fundRaiseWay);
            dest.writeString(this.annualizedStatus);
        }
    }
}
