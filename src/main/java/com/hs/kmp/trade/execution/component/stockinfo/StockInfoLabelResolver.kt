/*
 * Builds the ordered label list for a stock: base labels from the night-trade predicate and a
 * pre-market check, then a short-selling label from a server-only basic-quote lookup, then
 * margin-interest data. Margin interest is attached to the short-selling label, and a separate
 * margin label is added when quantity data exists. Each merge goes through distinctAndSort, which
 * keeps one label per type and orders by fixed weights. If the margin-interest query yields null
 * or a failure, the already merged initial labels are returned unchanged.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.constant.A
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.quote.provider.QuoteDC
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.margininterest.domain.model.MarginInterest
import com.hs.kmp.core.capability.stock.margininterest.domain.usecase.QueryMarginInterestUseCase
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 快船面板用股票标签解析器：负责拼装不依赖页面状态的通用标签，并按统一优先级排序和去重。
 */
class StockInfoLabelResolver(
    private val isSupportNightTrade: () -> Boolean,
    private val queryMarginInterestUseCase: QueryMarginInterestUseCase = QueryMarginInterestUseCase(),
) {

    /**
     * 构建快船股票标签列表。
     */
    suspend fun buildLabels(
        stock: StockBaseBean,
        tradeFlagBefore: Boolean,
    ): List<StockInfoLabel> {
        val baseLabels = buildBaseLabels(stock, tradeFlagBefore)
        val shortSellingLabels = queryShortSellingFlagLabels(stock.securityCode, stock.dataType)
        // Deduplicated and sorted here so this list can be returned as is when margin interest is
        // unavailable.
        val mergedInitialLabels = distinctAndSort(baseLabels + shortSellingLabels)
        // A null result and a failed result (getOrNull gives null) both end here, so the
        // short-selling label keeps a null marginInterest.
        val marginInterestResult = queryMarginInterestUseCase(stock.securityCode, stock.dataType) ?: return mergedInitialLabels
        val marginInterest = marginInterestResult.getOrNull() ?: return mergedInitialLabels
        val finalLabels = buildList {
            // Every existing label is kept; only a SHORT_SELLING label is replaced by a copy
            // carrying the margin data.
            mergedInitialLabels.forEach { add(attachMarginInterest(it, marginInterest)) }
            // MARGIN is added last, but the final sort moves it to the front.
            if (hasMarginInterestInfo(marginInterest)) {
                add(StockInfoLabel(type = StockInfoLabelType.MARGIN, marginInterest = marginInterest))
            }
        }
        // Example: [SHORT_SELLING, NIGHT, MARGIN] becomes [MARGIN, SHORT_SELLING, NIGHT] by
        // weights 2, 11 and 1.
        return distinctAndSort(finalLabels)
    }

    /**
     * 构建最基础的通用标签（除保证金与动态融资利率）。
     */
    private fun buildBaseLabels(
        stock: StockBaseBean,
        tradeFlagBefore: Boolean,
    ): List<StockInfoLabel> {
        return buildList {
            if (isSupportNightTrade()) add(StockInfoLabel(StockInfoLabelType.NIGHT))
            if (shouldShowPreMarket(stock.dataType, tradeFlagBefore)) {
                add(StockInfoLabel(StockInfoLabelType.PRE_MARKET))
            }
        }
    }

    /**
     * 标签展示排序优先级。
     */
    private fun sortWeight(type: StockInfoLabelType): Int {
        // Lower weight shows first; the when is exhaustive, so a new enum constant fails
        // compilation until it gets a weight here.
        return when (type) {
            StockInfoLabelType.MARGIN -> 1
            StockInfoLabelType.SHORT_SELLING -> 2
            StockInfoLabelType.NIGHT -> 11
            StockInfoLabelType.PRE_MARKET -> 12
        }
    }

    /**
     * 对已有标签同时做去重与排序。
     */
    private fun distinctAndSort(labels: List<StockInfoLabel>): List<StockInfoLabel> {
        // distinctBy keeps the first label of each type, then a stable sort by weight; with
        // duplicates, the earlier label in the input wins.
        return labels.distinctBy(StockInfoLabel::type).sortedBy { sortWeight(it.type) }
    }

    /**
     * 空头标签来自行情中心 basic，仅融资融券市场可能打出“空”。
     */
    private suspend fun queryShortSellingFlagLabels(
        securityCode: String?,
        dataType: String?,
    ): List<StockInfoLabel> {
        // Markets outside the set return early and never trigger the network query.
        if (!isShortSellingDataType(dataType)) return emptyList()
        val basicQuote = queryStockBasic(securityCode, dataType) ?: return emptyList()
        return if (isShortSellingFlagged(dataType, basicQuote)) {
            listOf(StockInfoLabel(StockInfoLabelType.SHORT_SELLING))
        } else {
            emptyList()
        }
    }

    private suspend fun queryStockBasic(
        securityCode: String?,
        dataType: String?,
    ): StockBasicQuoteBean? {
        // A null or blank code or type returns null without any request.
        val code = securityCode?.takeIf { it.isNotBlank() } ?: return null
        val type = dataType?.takeIf { it.isNotBlank() } ?: return null
        // Only the first bean is used; a null or empty response gives null and so no short-selling
        // label.
        return QuoteDC.instance.get().queryBasic(code, type)
            .config { configServerOnlyRead(this) }
            .requestSuspend()
            ?.firstOrNull()
    }

    /**
     * Forces the read strategy to ONLY_SERVER and runs the request on defaultDispatcher.
     */
    private fun configServerOnlyRead(config: DcApiConfig) {
        config.readStrategy = DcReadStrategyType.ONLY_SERVER
        config.dispatcher = defaultDispatcher()
    }

    private fun isShortSellingDataType(dataType: String?): Boolean {
        // A null dataType is not in the set, so it yields false.
        return dataType in shortSellingDataTypes
    }

    private fun hasMarginInterestInfo(marginInterest: MarginInterest): Boolean {
        // A null or blank lastAvailableQty counts as no margin info.
        return !marginInterest.lastAvailableQty.isNullOrBlank()
    }

    /**
     * 预盘标签仅美股期权需要。
     */
    private fun shouldShowPreMarket(
        dataType: String?,
        tradeFlagBefore: Boolean,
    ): Boolean {
        // All three must hold; the permission check runs only for US options because &&
        // short-circuits.
        return MarketTypeChecker.isUsOption(dataType) &&
            QuotesPermissionUtil.checkPermissionType(FunctionPermissions.USPreMarketOptionPermission) &&
            tradeFlagBefore
    }

    /**
     * 空头标签需要同时满足融资融券市场和基础报价场景下的 shortFlag=1。
     */
    private fun isShortSellingFlagged(
        dataType: String?,
        basicQuote: StockBasicQuoteBean,
    ): Boolean {
        // shortFlag is compared as the string "1"; null or any other value gives false.
        return dataType in shortSellingDataTypes && basicQuote.shortFlag == "1"
    }

    /**
     * 空头标签动态文案依赖融资融券基础数据，拿到后补挂到同类型标签上。
     */
    private fun attachMarginInterest(
        label: StockInfoLabel,
        marginInterest: MarginInterest,
    ): StockInfoLabel {
        // Other label types pass through unchanged, including NIGHT and PRE_MARKET.
        return if (label.type == StockInfoLabelType.SHORT_SELLING) {
            label.copy(marginInterest = marginInterest)
        } else {
            label
        }
    }

    /**
     * 哪些市场 shortFlag 可能为 1。
     */
    private val shortSellingDataTypes = setOf(
            // 港股
            HK.STOCK_HK.dataType,
            HK.BOND.dataType,
            HK.ETF_HK.dataType,
            HK.HSI_FUTURES.dataType,

            // A股（大陆A股）
            A.STOCK_A.dataType,
            A.ETF_A.dataType,

            // 美股（非期权）
            US.STOCK_US.dataType,
            US.OTC_US.dataType,
            US.ETF_US.dataType,
        )
}
