/*
 * Carries a history of fund profit records, each a HisProfitBean holding currency, date, product,
 * redemption and profit figures as text. The outer bean only stores and returns the list, and each
 * record exposes plain getters and setters with no parsing or validation.
 */
package com.dordevo.trade.fund.account.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class HisProfitListBean implements IBean {

    /**
     * Null until setHisProfit runs; the getter returns this same reference, not a copy.
     */
    private List<HisProfitBean> hisProfit;

    public List<HisProfitBean> getHisProfit() {
        return hisProfit;
    }

    public void setHisProfit(List<HisProfitBean> hisProfit) {
        this.hisProfit = hisProfit;
    }

    /**
     * Static nested, so records can be created without an enclosing HisProfitListBean instance.
     */
    public static class HisProfitBean implements IBean {

        /**  币种 */
        private String currencyCode;
        /**   净值日期 */
        private String netDate;
        /**  每万份收益*/
        private String preProfit;
        /**   基金代码 */
        private String productId;
        /** 基金名称 */
        private String productName;
        /** 赎回金额*/
        private String redemptionAmount;
        /**  赎回份额*/
        private String shares;
        /** 唯一序列号 */
        private String sinceId;
        /** 收益率 */
        private String totalProfit;

        public String getCurrencyCode() {
            return currencyCode;
        }

        /**
         * Date, profit and amount values are plain text; any date parsing or numeric work happens
         * in callers.
         */
        public String getNetDate() {
            return netDate;
        }

        public String getPreProfit() {
            return preProfit;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getRedemptionAmount() {
            return redemptionAmount;
        }

        public String getShares() {
            return shares;
        }

        /**
         * sinceId is stored as given and is not checked for uniqueness.
         */
        public String getSinceId() {
            return sinceId;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        /**
         * Setters store their argument unchanged, including null.
         */
        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setNetDate(String netDate) {
            this.netDate = netDate;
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

        public void setRedemptionAmount(String redemptionAmount) {
            this.redemptionAmount = redemptionAmount;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public void setSinceId(String sinceId) {
            this.sinceId = sinceId;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }
    }
}
