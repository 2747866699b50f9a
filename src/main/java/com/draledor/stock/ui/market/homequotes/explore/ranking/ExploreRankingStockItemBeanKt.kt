/*
 * Copies a domain ExploreRankItem into a new ExploreRankingStockItemBean. The JvmName keeps the
 * Java facade class at ExploreRankingStockItemBeanKt instead of the default
 * ExploreRankingStockItemBeanKtKt.
 */
@file:JvmName("ExploreRankingStockItemBeanKt")

package com.draledor.stock.ui.market.homequotes.explore.ranking

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankItem

fun ExploreRankItem.toRankingStockItemBean(): ExploreRankingStockItemBean {
    return ExploreRankingStockItemBean().apply {
        // The label is needed because inside apply a bare name resolves to the bean's own
        // property, so name = name would assign the field to itself and leave it null.
        name = this@toRankingStockItemBean.name
        securityCode = this@toRankingStockItemBean.securityCode
        dataType = this@toRankingStockItemBean.dataType
        // These are the same *Show() formatters that ExploreRankingText.valueOf uses for each
        // column, so the bean and the list cells show identical text.
        lastPrice = latestPriceShow()
        highAndLowLimited = changePercentShow()
        volume = volumeShow()
        turnOver = turnoverAmountShow()
        turnOverRatio = turnoverRateShow()
        totalMarketCap = marketCapShow()
        fundNetInAmount = netInAmountShow()
        buyDays = buyDaysShow()
        day5FundNetInAmount = day5NetInAmountShow()
        day20FundNetInAmount = day20NetInAmountShow()
        day60FundNetInAmount = day60NetInAmountShow()
        preMarketLastPrice = preLatestPriceShow()
        preMarketChangeRate = preChangePercentShow()
        afterHoursLastPrice = afterLatestPriceShow()
        afterHoursChangeRate = afterChangePercentShow()
        overnightLastPrice = overnightLatestPriceShow()
        overnightHighAndLowLimited = overnightChangePercentShow()
        // Only an explicit false maps to "0"; both true and null give "1", so an item with no
        // real-time flag counts as real-time.
        isRealTime = if (this@toRankingStockItemBean.isRealTime == false) "0" else "1"
    }
}
