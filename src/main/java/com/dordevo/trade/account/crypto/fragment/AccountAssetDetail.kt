/*
 * Holds one account's asset summary as nullable strings, with separate HKD and USD values for
 * cash, available cash and buying power.
 */
package com.dordevo.trade.account.crypto.fragment

import bean.QuoteBean

/**
 * Only isFreezeItem has a default, false, so every other field must be passed.
 */
data class AccountAssetDetail(
    val netAssetValue: String?, // 净资产值
    val totalMarketValue: String?, // 股票总市值
    val totalCash: String?, // 现金总值
    val frozenAmount: String?, // 冻结金额
    val isFreezeItem: Boolean = false,
    val cashHkd: String?,
    val cashUsd: String?,
    val availableHkd: String?, // 可用现金（港币）
    val availableUsd: String?, // 可用现金（美元）
    val buyingPowerHkd: String?, // 购买力（港币）
    val buyingPowerUsd: String? // 购买力（美元）
) : QuoteBean
