package com.hs.kmp.biz.quote.options.bean

import kotlinx.serialization.Serializable
import quote.QuoteBean
import strategy.supportedCombStrategies

/**
 * 查询期限信息- request
 *
 * @property securityCode 合约代码
 * @property dataType 数据类型
 * @property combStrategy 组合策略
 * @property spread 价差
 * @property interval 组分/区间
 * @property combExpireDate 合约系列
 * @property combSettlementDateType 结算日期类型
 * @property combExpirationType 合约系列类型
 */
@Serializable
data class QueryChainBaseFrameReq(
    val securityCode: String,
    val dataType: String,
    val combStrategy: String,
    val spread: String? = null,
    val interval: String? = null,
    val combExpireDate: String? = null,
    val combSettlementDateType: String? = null,
    val combExpirationType: String? = null,
) : QuoteBean {
    /** 必填字段非空、组合策略受支持，且价差与区间若给出则不能为空白 */
    fun isValid(): Boolean {
        // Checks short-circuit left to right, so supportedCombStrategies() is called only when
        // both codes are non-blank. The strategy must match an entry exactly, and the three comb
        // date and type fields are never checked.
        return securityCode.isNotBlank() &&
                dataType.isNotBlank() &&
                supportedCombStrategies().contains(combStrategy) &&
                (spread == null || spread.isNotBlank()) &&
                (interval == null || interval.isNotBlank())
    }
}
