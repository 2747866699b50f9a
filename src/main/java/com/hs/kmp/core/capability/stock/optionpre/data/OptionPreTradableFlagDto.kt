/*
 * Serializable QuoteBean carrying an option contract's code, data type and raw pre-market trade
 * flag string.
 */
package com.hs.kmp.core.capability.stock.optionpre.data

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期权盘前可交易标记。
 * [vbrokerTradeFlagBefore]=="1" 表示该合约具备盘前可交易能力。
 */
@Serializable
data class OptionPreTradableFlagDto(
    var securityCode: String? = null,
    val dataType: String? = null,
    var vbrokerTradeFlagBefore: String? = null,
) : QuoteBean {
    /**
     * Only an exact "1" gives true; null, "0" or " 1" give false.
     */
    val isPreTradable: Boolean get() = vbrokerTradeFlagBefore == "1"
}
