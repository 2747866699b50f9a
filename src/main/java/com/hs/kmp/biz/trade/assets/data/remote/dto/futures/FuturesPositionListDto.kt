/*
 * Wraps the futures holdings list as a serializable QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.futures

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * holdingList has no default, so decoding fails when it is missing.
 */
@Serializable
data class FuturesPositionListDto(
    val holdingList: List<FuturesPositionDto>
) : QuoteBean
