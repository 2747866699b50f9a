/*
 * Serializable pair of optional asset figures kept as strings, left null when absent from input.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class ExtAssetInfoDto(
    val dayCustNetAsset: String? = null,
    val ipoWayBalance: String? = null,
) : QuoteBean
