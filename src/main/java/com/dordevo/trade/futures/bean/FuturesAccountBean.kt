/*
 * Holds a futures account's funds, margin figures, currency-rate beans and sub-account list as
 * nullable strings. Three enable-balance values are derived once from these fields when the object
 * is constructed.
 */
package com.dordevo.trade.futures.bean

import com.dordevo.trade.common.ext.formatOrDefault
import com.draledor.common.domain.IBean
import com.draledor.stock.ext.toDouble

import java.io.Serializable

/**
 * Equality, hashCode, toString and copy use only these constructor properties, so the derived
 * values below are not compared. Assigning enableBalance or cycRateHKD after construction does not
 * change them, but copy() computes them again.
 */
data class FuturesAccountBean(

    //当前可用资金
    var assetBalance: String? = null,
    //可提资金
    var enableBalance: String? = null,
    //账户盈亏
    var closeProfit: String? = null,
    //账户余额，包含未平仓盈亏和已平仓盈亏
    var cashBal: String? = null,
    //冻结资金
    var frozenBalance: String? = null,
    //保证金状态
    var marginStatus: String? = null,
    //HKD/USD
    var cycRateHKD: CycRateBean? = null,
    //HKD/CNH
    var cycRateCNH: CycRateBean? = null,
    //USD
    var cycRateUSD: CycRateBean? = null,
    //SGD/USD
    var cycRateSGD: CycRateBean? = null,
    //JPY/USD
    var cycRateJPY: CycRateBean? = null,
    /*** 保证金PB字段 ****/
    //券商PB状态百分比值
    var statusPercent: String? = null,

    //初始保证金
    var iMargin: String? = null,

    //维持保证金
    var mMargin: String? = null,

    //追保线
    var marginCall: String? = null,

    //基于净资产的保证金百分比数值
    var marginLevel: String? = null,

    //信用额度
    var creditLimit: String? = null,

    //基于风险的总资产
    var assetBalanceOfRisk: String? = null,
    //子账户
    var fundInfoItemList: List<FundInfoItemBean>? = null,

    var frozenDeposit: String? = null,

    var frozenFee: String? = null,

    var frozenFundTransfer: String? = null

) : IBean, Serializable {

    // Enable balance converted with the HKD rates, computed once at construction
    val cycEnableBalanceUSD: String? = enableBalance?.toDoubleOrNull()?.run {
        (this * cycRateHKD?.toUSD.toDouble()).formatOrDefault()
    }

    /**
     * Multiplies the parsed enableBalance by the HKD bean's toCNH rate, e.g. "100" with rate "0.9"
     * gives 90.0 before formatting. A non-numeric enableBalance yields null.
     */
    val cycEnableBalanceCNH: String? = enableBalance?.toDoubleOrNull()?.run {
        (this * cycRateHKD?.toCNH.toDouble()).formatOrDefault()
    }

    /**
     * Formats enableBalance directly with no rate applied, and stays null when enableBalance is
     * null.
     */
    val cycEnableBalanceHKD: String? = enableBalance?.formatOrDefault()
}
