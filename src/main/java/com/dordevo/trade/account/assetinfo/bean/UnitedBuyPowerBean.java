/*
 * Holds unified buying-power figures as strings plus a flag and an account marker; only
 * isOpenUnifyPower reads meaning from the data, treating purchasePowerFlag as enabled when it
 * parses to the integer 1.
 */
package com.dordevo.trade.account.assetinfo.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

/**
 * 统一购买力bean
 */
public class UnitedBuyPowerBean implements IBean {
    private String buyPower;
    private String buyPowerMoney;
    private String buyPowerShortMarket;
    private String purchasePowerFlag;
    /**
     * Boxed and starting as null, so a reader can tell "not set" from an explicit false; callers
     * that unbox it directly must check for null first.
     */
    private Boolean gscAccount = null;

    public String getBuyPower() {
        return buyPower;
    }

    public String getBuyPowerMoney() {
        return buyPowerMoney;
    }

    public String getBuyPowerShortMarket() {
        return buyPowerShortMarket;
    }

    public Boolean getGscAccount() {
        return gscAccount;
    }

    public String getPurchasePowerFlag() {
        return purchasePowerFlag;
    }

    public boolean isOpenUnifyPower(){
        return TextFormatUtils.parseIntOrZero(purchasePowerFlag) == 1;
    }

    public void setBuyPower(String buyPower) {
        this.buyPower = buyPower;
    }

    public void setBuyPowerMoney(String buyPowerMoney) {
        this.buyPowerMoney = buyPowerMoney;
    }

    public void setBuyPowerShortMarket(String buyPowerShortMarket) {
        this.buyPowerShortMarket = buyPowerShortMarket;
    }

    public void setGscAccount(Boolean gscAccount) {
        this.gscAccount = gscAccount;
    }

    public void setPurchasePowerFlag(String purchasePowerFlag) {
        this.purchasePowerFlag = purchasePowerFlag;
    }
}
