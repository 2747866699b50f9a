/*
 * Carries buying-power amounts as strings, a unified purchasing-power flag and an account marker.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

/**
 * Only a flag of exactly 1 counts as opened; a null flag, the default, makes
 * isOpenUnifiedPurchasingPower return false.
 */
data class StcokBuyingPower(
    val buyPower: String? = null,
    val buyPowerMoney: String? = null,
    val buyPowerShortMarket: String? = null,
    private val purchasePowerFlag: Int? = null,
    val gscAccount: Boolean? = null
): QuoteBean {
    /**
     * 是否已`开通统一融资账户权限`
     */
    fun isOpenUnifiedPurchasingPower() =
        purchasePowerFlag != null && purchasePowerFlag == 1

}
