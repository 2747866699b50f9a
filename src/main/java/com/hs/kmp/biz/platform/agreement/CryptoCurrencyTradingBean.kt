package com.hs.kmp.biz.platform.agreement

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 虚拟资产交易权限。
 * @param isVaTradingAllowed (Boolean?): 是否允许交易。true为允许，false为不允许。
 * @param notAllowedReason (String?): 若不允许交易时的原因或描述。
 */
@Serializable
data class CryptoCurrencyTradingBean(
    val isVaTradingAllowed: Boolean? = null,
    val notAllowedReason: String? = null
) : QuoteBean
