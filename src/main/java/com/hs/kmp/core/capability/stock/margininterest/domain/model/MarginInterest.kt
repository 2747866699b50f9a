package com.hs.kmp.core.capability.stock.margininterest.domain.model

/**
 * 融资融券利率
 *
 * @property marginRatio 保证金比例
 * @property interestRate 最新利率
 * @property lastAvailableQty 最新可借数量
 * @property securityCode 证券代码
 * @property dataType 数据类型
 */
data class MarginInterest(
    val marginRatio: String? = null,
    val interestRate: String? = null,
    val lastAvailableQty: String? = null,
    val securityCode: String? = null,
    val dataType: String? = null,
)
