/*
 * Bundles an optional asset, its position list and two position counts, all defaulting to empty or
 * zero.
 */
package com.hs.kmp.trade.account.crypto.domain.model

import bean.QuoteBean

data class CryptoHomePageData(
    val asset: CryptoAsset? = null,
    val positions: List<CryptoPosition> = emptyList(),
    val positionCountWithZero: Int = 0,
    val positionCountWithoutZero: Int = 0,
) : QuoteBean
