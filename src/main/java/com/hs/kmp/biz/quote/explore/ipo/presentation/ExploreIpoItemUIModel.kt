package com.hs.kmp.biz.quote.explore.ipo.presentation

import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoTab

/**
 * IPO 列表展示项。
 *
 * [tab] 字段标识所属 Tab。
 */
data class ExploreIpoItemUIModel(
    val id: String?,
    val securityCode: String,
    val name: String,
    val dataType: String,
    val market: ExploreIpoMarket?,
    val tab: ExploreIpoTab,
    val type: Int?,
    val listingType: Int?,
    val listingStatus: Int?,
    val applyStatus: Int?,
    val statusCode: Int?,
    val lowPrice: String?,
    val highPrice: String?,
    val lotSize: String?,
    val enableFinance: Boolean?,
    val listedDate: String?,
    val leverageText: String?,
    val applyRate: String?,
    val lowestFee: String?,
    val bidDeadlineNew: String?,
    val duration: Long?,
    val tagFlag: String?,
    val showApplyingFields: Boolean,
    val showWaitListingFields: Boolean,
    val isDarkPool: Boolean,
    val darkPoolTradeDate: String?,
    val darkPoolLatestPrice: String?,
    val darkPoolChangePercent: String?,
    val stockColorId: String?,
    val tradeStatus: String?,
)
