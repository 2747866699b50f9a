/*
 * Carries a popup flag and a Databean of risk-confirmation settings. Databean is an inner class,
 * and its allowApplyCreditLine defaults to "1".
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class FlagsBean extends BaseBean {

    public boolean needToPopup;
    public Databean data;

    public class Databean implements IBean {

        public String allowApplyCreditLine = "1";//1 显示确认弹窗  2 不显示  4 显示不可确认弹窗
        public boolean hiddenRiskConfirm;
        public boolean optionTradeRiskConfirm; // false警示框 true 签署界面

    }
}
