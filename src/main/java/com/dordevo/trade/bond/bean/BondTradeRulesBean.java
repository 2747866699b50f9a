/*
 * Holds the trade rule texts for a bond: the trading fee, the settlement and custody fee, timing
 * for trading and settlement, and the coupon and redemption dates. All six values are plain
 * strings, stored and returned unchanged with no parsing or defaults, so each getter returns null
 * until its setter runs.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * BondTradeRulesBean
 ****************************************************************/
public class BondTradeRulesBean implements IBean {

    /**
     * The time and date fields are free text, not dates, and no format is enforced here.
     */
    private String couponEffectTime;//派息登记日
    private String redemptionDue;//赎回到期日
    private String settleCustodianFee;//交收托管费
    private String settleTime;//到款时间
    private String tradeFee;//交易费用
    private String tradeTime;//交易当日

    public String getCouponEffectTime() {
        return couponEffectTime;
    }

    public String getRedemptionDue() {
        return redemptionDue;
    }

    public String getSettleCustodianFee() {
        return settleCustodianFee;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public String getTradeFee() {
        return tradeFee;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setCouponEffectTime(String couponEffectTime) {
        this.couponEffectTime = couponEffectTime;
    }

    public void setRedemptionDue(String redemptionDue) {
        this.redemptionDue = redemptionDue;
    }

    public void setSettleCustodianFee(String settleCustodianFee) {
        this.settleCustodianFee = settleCustodianFee;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public void setTradeFee(String tradeFee) {
        this.tradeFee = tradeFee;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
