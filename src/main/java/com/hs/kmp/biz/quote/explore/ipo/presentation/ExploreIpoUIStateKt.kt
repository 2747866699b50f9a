/*
 * Maps domain IPO items to UI models for a given tab. toUIModel copies most fields directly and
 * derives tab visibility flags from the tab. It takes quote snapshot values that become null when
 * no snapshot exists, and passes leverage through normalizeMultiplier.
 */
package com.hs.kmp.biz.quote.explore.ipo.presentation

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoItem
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoTab

// Strips the localized suffix and appends "倍" when the localized text starts with it.
private fun normalizeMultiplier(value: String?): String? {
    // Null, empty or whitespace-only leverage yields a null leverageText.
    if( value.isNullOrBlank())
        return null
    // The localized text is read on every call, so the result follows the current locale.
    val locF = toLocal(MR.strings.market_app_1_30)
    // ifBlank returns null from the whole function when nothing but the suffix and spaces
    // remained.
    val raw = value.removeSuffix(locF).trim().ifBlank { return null }
    // For example, raw "10" becomes "10倍" only when locF begins with "倍". Text already containing
    // "倍" is kept unchanged.
    return if (raw.contains("倍")) raw else if (locF.startsWith("倍")) "${raw}倍" else raw

}

fun ExploreIpoItem.toUIModel(tab: ExploreIpoTab): ExploreIpoItemUIModel {

    // For any tab other than APPLYING or WAIT_LISTING, both show flags are false.
    return ExploreIpoItemUIModel(
        id = id,
        securityCode = securityCode,
        name = name,
        dataType = dataType,
        market = market,
        tab = tab,
        type = type,
        listingType = listingType,
        listingStatus = listingStatus,
        applyStatus = applyStatus,
        statusCode = statusCode,
        lowPrice = lowPrice,
        highPrice = highPrice,
        lotSize = lotSize,
        enableFinance = enableFinance,
        listedDate = listedDate,
        leverageText = normalizeMultiplier(leverage),
        applyRate = applyRate,
        lowestFee = lowestFee,
        bidDeadlineNew = bidDeadlineNew,
        duration = duration,
        tagFlag = tagFlag,
        showApplyingFields = tab == ExploreIpoTab.APPLYING,
        showWaitListingFields = tab == ExploreIpoTab.WAIT_LISTING,
        isDarkPool = isDarkPool,
        darkPoolTradeDate = darkPoolTradeDate,
        darkPoolLatestPrice = quoteSnapshot?.latestPrice,
        darkPoolChangePercent = quoteSnapshot?.changePercent,
        stockColorId = quoteSnapshot?.stockColorId,
        tradeStatus = quoteSnapshot?.tradeStatus
    )
}
