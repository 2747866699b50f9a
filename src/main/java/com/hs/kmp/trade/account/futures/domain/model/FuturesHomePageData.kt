/*
 * Holds futures home page data: an optional asset, a position list and two counts, each defaulting
 * to null, empty or zero.
 */
package com.hs.kmp.trade.account.futures.domain.model

import bean.QuoteBean

data class FuturesHomePageData(
    val asset: FuturesAsset? = null,
    val positions: List<FuturesPosition> = emptyList(),
    val positionCountWithZero: Int = 0,
    val positionCountWithoutZero: Int = 0
) : QuoteBean
