/*
 * Holds one snapshot of cross-border fund figures as a plain data holder with no logic of its own.
 * Four nested fund-data beans, two TradeStatusBean objects and four String amounts sit side by
 * side on the root object. Every value, numeric or not, is kept as a String, so any parsing or
 * formatting is left to whoever reads it. The four nested fund-data classes declare the same eight
 * String fields with the same accessors but are separate types, so an instance of one cannot be
 * assigned to a field typed as another. Nothing is validated or derived, and any field not set
 * stays null.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

/**
 * The class has only the implicit no-argument constructor, so instances start empty and are filled
 * through the setters.
 */
public class HSPortBean implements IBean{

    /**
     * Each nested-bean field starts null and holds whatever reference its setter received, so
     * reading a sub-field such as getHk2shFundData().getQuota() needs a null check on the nested
     * bean first.
     */
    private Hk2shFundDataBean hk2shFundData;
    private Hk2szFundDataBean hk2szFundData;
    /**
     * The north and south amounts are unparsed Strings, so an empty or non-numeric value is stored
     * and returned unchanged.
     */
    private String northBuyFund;
    private String northFlowFund;
    /**
     * Both status fields share the TradeStatusBean type; they are separate references, and because
     * the setters do not copy, both may even be set to the same object.
     */
    private TradeStatusBean northTradeStatus;
    private Sh2hkFundDataBean sh2hkFundData;
    private String southBuyFund;
    private String southFlowFund;
    private TradeStatusBean southTradeStatus;
    private Sz2hkFundDataBean sz2hkFundData;

    /**
     * Getters return the stored reference itself, so changes made to a returned nested bean are
     * visible through this object as well.
     */
    public Hk2shFundDataBean getHk2shFundData() {
        return hk2shFundData;
    }

    public Hk2szFundDataBean getHk2szFundData() {
        return hk2szFundData;
    }

    public String getNorthBuyFund() {
        return northBuyFund;
    }

    public String getNorthFlowFund() {
        return northFlowFund;
    }

    public TradeStatusBean getNorthTradeStatus() {
        return northTradeStatus;
    }

    public Sh2hkFundDataBean getSh2hkFundData() {
        return sh2hkFundData;
    }

    public String getSouthBuyFund() {
        return southBuyFund;
    }

    public String getSouthFlowFund() {
        return southFlowFund;
    }

    public TradeStatusBean getSouthTradeStatus() {
        return southTradeStatus;
    }

    public Sz2hkFundDataBean getSz2hkFundData() {
        return sz2hkFundData;
    }

    /**
     * Setters store the given reference with no copy or check, and passing null clears the field.
     */
    public void setHk2shFundData(Hk2shFundDataBean hk2shFundData) {
        this.hk2shFundData = hk2shFundData;
    }

    public void setHk2szFundData(Hk2szFundDataBean hk2szFundData) {
        this.hk2szFundData = hk2szFundData;
    }

    public void setNorthBuyFund(String northBuyFund) {
        this.northBuyFund = northBuyFund;
    }

    public void setNorthFlowFund(String northFlowFund) {
        this.northFlowFund = northFlowFund;
    }

    public void setNorthTradeStatus(TradeStatusBean northTradeStatus) {
        this.northTradeStatus = northTradeStatus;
    }

    public void setSh2hkFundData(Sh2hkFundDataBean sh2hkFundData) {
        this.sh2hkFundData = sh2hkFundData;
    }

    public void setSouthBuyFund(String southBuyFund) {
        this.southBuyFund = southBuyFund;
    }

    public void setSouthFlowFund(String southFlowFund) {
        this.southFlowFund = southFlowFund;
    }

    public void setSouthTradeStatus(TradeStatusBean southTradeStatus) {
        this.southTradeStatus = southTradeStatus;
    }

    public void setSz2hkFundData(Sz2hkFundDataBean sz2hkFundData) {
        this.sz2hkFundData = sz2hkFundData;
    }

    /**
     * Groups a status code, its description and a time, all as Strings; nothing here links the
     * code to the description, so each is read and written independently.
     */
    public static class TradeStatusBean implements IBean{

        /**
         * currentTime is kept as raw text, and this class enforces no format on it.
         */
        private String currentTime;
        private String tradeStatusCode;
        private String tradeStatusDesc;

        public String getCurrentTime() {
            return currentTime;
        }

        public String getTradeStatusCode() {
            return tradeStatusCode;
        }

        public String getTradeStatusDesc() {
            return tradeStatusDesc;
        }

        /**
         * Setters in the nested classes overwrite the previous value unconditionally, with no
         * merging of partial updates.
         */
        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public void setTradeStatusCode(String tradeStatusCode) {
            this.tradeStatusCode = tradeStatusCode;
        }

        public void setTradeStatusDesc(String tradeStatusDesc) {
            this.tradeStatusDesc = tradeStatusDesc;
        }
    }

    /**
     * Fund figures for one direction: balance, quota, the bought-in and funded amounts, two ratio
     * fields, and a trade status and trade type as Strings. The same eight fields appear in
     * Sz2hkFundDataBean, Hk2shFundDataBean and Hk2szFundDataBean, so a field added here does not
     * exist in the other three unless it is added there too.
     */
    public static class Sh2hkFundDataBean implements IBean{

        private String balance;
        /**
         * The ratio fields are text as received; this class does not compute balanceRatio from
         * balance and quota, so the three values can disagree if they are set separately.
         */
        private String balanceRatio;
        private String buyInAmount;
        private String fundInAmount;
        private String quota;
        private String quotaUsedRatio;
        /**
         * tradeStatus here is a single String, separate from the TradeStatusBean objects on the
         * outer class, and nothing keeps the two in step.
         */
        private String tradeStatus;
        private String tradeType;

        /**
         * Getters in the nested fund classes return null for any field that was never set.
         */
        public String getBalance() {
            return balance;
        }

        public String getBalanceRatio() {
            return balanceRatio;
        }

        public String getBuyInAmount() {
            return buyInAmount;
        }

        public String getFundInAmount() {
            return fundInAmount;
        }

        public String getQuota() {
            return quota;
        }

        public String getQuotaUsedRatio() {
            return quotaUsedRatio;
        }

        public String getTradeStatus() {
            return tradeStatus;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceRatio(String balanceRatio) {
            this.balanceRatio = balanceRatio;
        }

        public void setBuyInAmount(String buyInAmount) {
            this.buyInAmount = buyInAmount;
        }

        public void setFundInAmount(String fundInAmount) {
            this.fundInAmount = fundInAmount;
        }

        /**
         * quota and quotaUsedRatio are set independently; updating one does not change the other.
         */
        public void setQuota(String quota) {
            this.quota = quota;
        }

        public void setQuotaUsedRatio(String quotaUsedRatio) {
            this.quotaUsedRatio = quotaUsedRatio;
        }

        public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }
    }

    /**
     * Same layout as Sh2hkFundDataBean, held in the outer sz2hkFundData field.
     */
    public static class Sz2hkFundDataBean implements IBean{

        private String balance;
        private String balanceRatio;
        private String buyInAmount;
        private String fundInAmount;
        private String quota;
        private String quotaUsedRatio;
        private String tradeStatus;
        private String tradeType;

        public String getBalance() {
            return balance;
        }

        public String getBalanceRatio() {
            return balanceRatio;
        }

        public String getBuyInAmount() {
            return buyInAmount;
        }

        public String getFundInAmount() {
            return fundInAmount;
        }

        public String getQuota() {
            return quota;
        }

        public String getQuotaUsedRatio() {
            return quotaUsedRatio;
        }

        public String getTradeStatus() {
            return tradeStatus;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceRatio(String balanceRatio) {
            this.balanceRatio = balanceRatio;
        }

        public void setBuyInAmount(String buyInAmount) {
            this.buyInAmount = buyInAmount;
        }

        public void setFundInAmount(String fundInAmount) {
            this.fundInAmount = fundInAmount;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public void setQuotaUsedRatio(String quotaUsedRatio) {
            this.quotaUsedRatio = quotaUsedRatio;
        }

        public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }
    }

    /**
     * Same layout again, held in hk2shFundData; its getters and setters store and return the
     * String references directly.
     */
    public static class Hk2shFundDataBean implements IBean{

        private String balance;
        private String balanceRatio;
        private String buyInAmount;
        private String fundInAmount;
        private String quota;
        private String quotaUsedRatio;
        private String tradeStatus;
        private String tradeType;

        public String getBalance() {
            return balance;
        }

        public String getBalanceRatio() {
            return balanceRatio;
        }

        public String getBuyInAmount() {
            return buyInAmount;
        }

        public String getFundInAmount() {
            return fundInAmount;
        }

        public String getQuota() {
            return quota;
        }

        public String getQuotaUsedRatio() {
            return quotaUsedRatio;
        }

        public String getTradeStatus() {
            return tradeStatus;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceRatio(String balanceRatio) {
            this.balanceRatio = balanceRatio;
        }

        public void setBuyInAmount(String buyInAmount) {
            this.buyInAmount = buyInAmount;
        }

        public void setFundInAmount(String fundInAmount) {
            this.fundInAmount = fundInAmount;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public void setQuotaUsedRatio(String quotaUsedRatio) {
            this.quotaUsedRatio = quotaUsedRatio;
        }

        public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }
    }

    /**
     * Fourth copy of the shared layout, held in hk2szFundData.
     */
    public static class Hk2szFundDataBean implements IBean{

        private String balance;
        private String balanceRatio;
        private String buyInAmount;
        private String fundInAmount;
        private String quota;
        private String quotaUsedRatio;
        private String tradeStatus;
        private String tradeType;

        public String getBalance() {
            return balance;
        }

        public String getBalanceRatio() {
            return balanceRatio;
        }

        public String getBuyInAmount() {
            return buyInAmount;
        }

        public String getFundInAmount() {
            return fundInAmount;
        }

        public String getQuota() {
            return quota;
        }

        public String getQuotaUsedRatio() {
            return quotaUsedRatio;
        }

        public String getTradeStatus() {
            return tradeStatus;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceRatio(String balanceRatio) {
            this.balanceRatio = balanceRatio;
        }

        public void setBuyInAmount(String buyInAmount) {
            this.buyInAmount = buyInAmount;
        }

        public void setFundInAmount(String fundInAmount) {
            this.fundInAmount = fundInAmount;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public void setQuotaUsedRatio(String quotaUsedRatio) {
            this.quotaUsedRatio = quotaUsedRatio;
        }

        public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }
    }
}
