/*
 * Serializable asset summary whose amounts are nullable strings defaulting to null, so keys
 * missing from the input decode as null; detailMap holds nested crypto asset data.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class MainAssetInfoDto(
    var cashCanWithDraw: String? = null,
    var cash: String? = null,
    var totalFreezeAmount: String? = null,
    var penalty: String? = null,
    var detailMap: CryptoCurrencyAssetDto? = null
) : QuoteBean
