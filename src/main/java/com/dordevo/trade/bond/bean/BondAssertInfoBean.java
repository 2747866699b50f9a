/*
 * Holds a bond asset summary as one nested BondAssertBean whose amounts and currency code are all
 * Strings, stored and returned without parsing or checks.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * 债券资产信息
 * */
public class BondAssertInfoBean implements IBean {

    /**
     * 债券资产信息
     */
    private BondAssertBean assetsInfo;

    /**
     * Returns null until setAssetsInfo is called, so callers must check before reading any amount.
     */
    public BondAssertBean getAssetsInfo() {
        return assetsInfo;
    }

    public void setAssetsInfo(BondAssertBean assetsInfo) {
        this.assetsInfo = assetsInfo;
    }

    /**
     * Each amount is kept as the String it was given with, so formatting and arithmetic are left
     * to the caller.
     */
    public static class BondAssertBean implements IBean {

        /**
         * No description is attached; like the other amounts, it is only stored and returned.
         */
        private String accruedInterest;

        /**
         * 净资产
         */
        private String assetNetValue;
        /**
         * 币种
         */
        private String currencyCode;
        /**
         * 冻结金额
         */
        private String frozenFunds;
        /**
         * 总市值金额
         */
        private String totalMarketValue;
        /**
         * 未收收益买
         */
        private String uncomeBuyValue;
        /**
         * 未收收益卖
         */
        private String uncomeSellValue;

        /**
         * Like every getter in this bean, returns null for a field that was never set.
         */
        public String getAccruedInterest() {
            return accruedInterest;
        }

        public String getAssetNetValue() {
            return assetNetValue;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getFrozenFunds() {
            return frozenFunds;
        }

        public String getTotalMarketValue() {
            return totalMarketValue;
        }

        /**
         * The buy and sell values are separate fields, and neither is derived from the other or
         * from the totals.
         */
        public String getUncomeBuyValue() {
            return uncomeBuyValue;
        }

        public String getUncomeSellValue() {
            return uncomeSellValue;
        }

        /**
         * The setters store values as given, with no trimming or validation, and passing null
         * clears the field.
         */
        public void setAccruedInterest(String accruedInterest) {
            this.accruedInterest = accruedInterest;
        }

        public void setAssetNetValue(String assetNetValue) {
            this.assetNetValue = assetNetValue;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setFrozenFunds(String frozenFunds) {
            this.frozenFunds = frozenFunds;
        }

        public void setTotalMarketValue(String totalMarketValue) {
            this.totalMarketValue = totalMarketValue;
        }

        public void setUncomeBuyValue(String uncomeBuyValue) {
            this.uncomeBuyValue = uncomeBuyValue;
        }

        public void setUncomeSellValue(String uncomeSellValue) {
            this.uncomeSellValue = uncomeSellValue;
        }
    }
}
