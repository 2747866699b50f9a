/*
 * Serializable QuoteBean that wraps a list of YesterdayPositionMVDto entries and a nullable
 * whetherShow flag.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class YesterdayPositionMVListDto(
    val whetherShow: Boolean?,
    val holdsList: List<YesterdayPositionMVDto>
) : QuoteBean
