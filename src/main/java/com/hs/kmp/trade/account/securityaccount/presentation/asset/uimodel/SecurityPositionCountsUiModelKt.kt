/*
 * Builds the display model from a possibly null PositionCounts by reading the five market counts
 * and summing the ones that are present.
 */
@file:JvmName("SecurityPositionCountsUiModelKt")

package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.uimodel.toPositionCountUiModel
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.PositionCounts
import kotlin.jvm.JvmName

fun PositionCounts?.toUiModel(): SecurityPositionCountsUiModel {
    val hk = this?.getCount(ExchangeType.HK)
    val us = this?.getCount(ExchangeType.US)
    val aShare = this?.getCount(ExchangeType.A)
    val fund = this?.getCount(ExchangeType.FUND)
    val bond = this?.getCount(ExchangeType.BOND)
    // Null counts are skipped, not counted as zero; e.g. HK 3, US null, others 2 each gives 9, and
    // a null receiver gives 0.
    val total = listOfNotNull(hk, us, aShare, fund, bond).sum()
    // totalCountText is left to its default, so it is derived from total.
    return SecurityPositionCountsUiModel(
        totalCount = total,
        hkCountUi = hk.toPositionCountUiModel(),
        usCountUi = us.toPositionCountUiModel(),
        aShareCountUi = aShare.toPositionCountUiModel(),
        fundCountUi = fund.toPositionCountUiModel(),
        bondCountUi = bond.toPositionCountUiModel(),
    )
}
