/*
 * Carries order-entry risk settings: two boolean switches for the hidden-market and option-trade
 * risk confirmations, and a credit-line permission kept as a string that can be read raw or as a
 * boolean.
 */
package com.dordevo.trade.placeorder.entrust.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;

public class GreyMarketRiskBean implements IBean {

    private String allowApplyCreditLine; //是否允许申请信用额度 0:不可以；1:可以

    private boolean hiddenRiskConfirm;    // 启动 灰台风险提示
    private boolean optionTradeRiskConfirm; // 是否启动期权风险

    public boolean isAllowApplyCreditLine() {
        // True only when the string parses to the int 1; "0" or any other parsed number gives
        // false.
        return StringUtils2.parseIntOrZero(allowApplyCreditLine) == 1;
    }

    public boolean isOptionTradeRiskConfirm() {
        return optionTradeRiskConfirm;
    }

    public boolean isHiddenRiskConfirm() {
        return hiddenRiskConfirm;
    }



    /* >>>>>>>>>>>>>>>>>>>>>>>>》setter and/or getter《<<<<<<<<<<<<<<<<<<<<<<<<<<< */


    public String getAllowApplyCreditLine() {
        // Returns the raw string, unlike isAllowApplyCreditLine.
        return allowApplyCreditLine;
    }

    public void setAllowApplyCreditLine(String allowApplyCreditLine) {
        this.allowApplyCreditLine = allowApplyCreditLine;
    }

    public void setHiddenRiskConfirm(boolean hiddenRiskConfirm) {
        this.hiddenRiskConfirm = hiddenRiskConfirm;
    }

    public void setOptionTradeRiskConfirm(boolean optionTradeRiskConfirm) {
        this.optionTradeRiskConfirm = optionTradeRiskConfirm;
    }
}
