/*
 * Public string fields for brokerage, handling and transaction fees and the levy, three of them
 * paired with a percentage, plus stock and total balances. Values are kept as received, with no
 * parsing or totals worked out here.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.BaseBean;

public class IPOApplyFees extends BaseBean {

    /**
     * 经纪佣金
     */
    public String brokerageCommission;
    /**
     * 经纪佣金百分比
     */
    public String brokerageCommissionPercent;
    /**
     * 手续费
     */
    public String handlingFee;
    /**
     * 股票余额
     */
    public String stockBalance;
    /**
     * 总余额
     */
    public String totalBalance;
    /**
     * 交易费
     */
    public String transactionFees;
    /**
     * 交易费百分比
     */
    public String transactionFeesPercent;
    /**
     * 交易征费
     */
    public String transactionLevy;
    /**
     * 交易征费百分比
     */
    public String transactionLevyPercent;


}
