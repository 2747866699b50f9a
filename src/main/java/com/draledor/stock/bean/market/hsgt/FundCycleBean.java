/*
 * Holds one channel's fund inflow, account balance, daily quota and used-quota percentage, plus a
 * trade status. Values are stored as given, so quotaUsedRatio is not derived from quota or balance
 * here. Unset numbers read as zero.
 */
package com.draledor.stock.bean.market.hsgt;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.market.HSPortBean;

public class FundCycleBean implements IBean {
    private int tradeType;//	应查询的通道类型
    private double fundInAmount;//	资金流入
    private double balance;//	账户余额
    private double quotaUsedRatio;//	已用额度百分比
    private double quota;//	每日额度
    /**
     * This is the TradeStatusBean nested in HSPortBean, not the standalone TradeStatusBean of the
     * hq package with the same simple name.
     */
    private HSPortBean.TradeStatusBean tradeStatus;//	交易状态

    public double getBalance() {
        return balance;
    }

    public double getFundInAmount() {
        return fundInAmount;
    }

    public double getQuota() {
        return quota;
    }

    public double getQuotaUsedRatio() {
        return quotaUsedRatio;
    }

    public HSPortBean.TradeStatusBean getTradeStatus() {
        return tradeStatus;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setFundInAmount(double fundInAmount) {
        this.fundInAmount = fundInAmount;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }

    public void setQuotaUsedRatio(double quotaUsedRatio) {
        this.quotaUsedRatio = quotaUsedRatio;
    }

    public void setTradeStatus(HSPortBean.TradeStatusBean tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }
}
