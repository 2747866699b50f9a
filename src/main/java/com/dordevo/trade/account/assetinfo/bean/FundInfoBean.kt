/*
 * Holds an account's fund snapshot, which separate query results fill in piece by piece. Each
 * handle method ignores a null result and overwrites only its own fields, so the handlers can run
 * in any order without clobbering each other. Per-currency lookups fall back to an empty
 * CurrencyDetail when data is missing. Storing buying power also pushes the unified-power state to
 * PurchasePowerManager.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.dordevo.trade.account.assetinfo.vm.PurchasePowerManager
import com.draledor.common.tools.TextFormatUtils
import model.QuoteBean
import java.io.Serializable

/**
 * 资金数据类
 */
data class FundInfoBean(

    var cash: String? = null,                     //可用资金
    var cashCanWithDraw: String? = null,          //可提资金
    var totalFreezeAmount: String? = null,        //冻结资金
    var detailMap: CurrencyDetails? = null,        //资金明细，多币种

    var totalMarketCap: String? = null,            //总持仓
    var longMarketValue: String? = null,            //多头持仓
    var shortMarketValue: String? = null,            //空头持仓

    var totalAssetBalance: String? = null,        //总资产
    var incomeBalance: String? = null,            //平仓盈亏、总收益
    var ipoWayMoney: String? = null,            //IPO冻结资金
    var todayIncomeDouble: Double ? = null,       //今日收益
    var todayIncome: String? = null,       //今日收益
    var todayIncomeRate: String? = null,          //今日收益率

    var marginAccStatus: String? = null,          //风险等级，1安全、2警告、3危险、4止损

    var buyPower: String? = null,                 //统一购买力
    var purchasePowerFlag: String? = null,        //购买力开关 0：否 1：是
    var gscAccount: Boolean? = null,

    ) : QuoteBean, Serializable {

    /**
     * 根据币种获取可用资金
     */
    fun getCashByKey(key: String): String {
        // Returns "" when the chosen entry has no cash, so callers never get null.
        return getDetailByKey(key).cash ?: ""
    }

    fun getDetailByKey(key: String): CurrencyDetail {
        // Only the exact key "USD" selects the USD entry; any other key, such as "usd" or "CNY",
        // gets the HKD entry.
        return if (key == "USD") {
            detailMap?.USD ?: CurrencyDetail()
        } else {
            detailMap?.HKD ?: CurrencyDetail()
        }
    }

    /**
     * 今日收益
     */
    fun getTodayIncomeString(): String {
        // Formats only the numeric todayIncomeDouble and returns "" when it is null; the
        // todayIncome string is not used.
        return todayIncomeDouble?.let {
            TextFormatUtils.formatSignedTwoDecimals(it)
        } ?: ""

    }

    /**
     * 处理查询到的资金数据
     */
    fun handleFundResumBalance(dto: FundResumBalanceBean?) {
        // A null result keeps the previous values instead of clearing them.
        if (dto == null) return
        cash = dto.cash
        cashCanWithDraw = dto.cashCanWithDraw
        totalFreezeAmount = dto.totalFreezeAmount
        detailMap = dto.detailMap
    }

    /**
     * 处理保证金比例和状态
     */
    fun handleRiskRatioAndMarginCall(dto: RiskRatioAndMarginCallBean?) {
        if (dto == null) return
        marginAccStatus = dto.marginAccStatus
    }

    fun handleUnitedBuyPower(dto: UnitedBuyPowerBean?) {
        if(dto == null) return
        buyPower = dto.buyPower
        purchasePowerFlag = dto.purchasePowerFlag
        gscAccount = dto.gscAccount
        // The notification must follow the assignments because isOpenUnifyPower reads the
        // purchasePowerFlag just stored.
        PurchasePowerManager.instance.notifyUnifyPowerChanged(isOpenUnifyPower())
    }

    /**
     * Only a flag that parses to 1 counts as open, so "0" gives false.
     */
    fun isOpenUnifyPower() = TextFormatUtils.parseIntOrZero(purchasePowerFlag) == 1

    companion object {
        const val MARGIN_ACC_STATUS_SAFE = 1
        const val MARGIN_ACC_STATUS_WARNING = 2
        const val MARGIN_ACC_STATUS_DANGER = 3
        const val MARGIN_ACC_STATUS_CLOSE = 4
    }
}
