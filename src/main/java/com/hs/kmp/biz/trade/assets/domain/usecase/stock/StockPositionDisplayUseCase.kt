/*
 * Turns a list of stock positions into what the holdings list shows, using two switches read from
 * the injected PanelStateToggle on every call: isEnabled turns on summary display and isSelected
 * keeps zero-quantity positions. getShowQuantity counts positions after the zero filter.
 * handlePositionRelation either returns the filtered list flat or folds positions that share a
 * parent stock code into one summary row, with the members attached as its children. Both methods
 * go through removeZeroQuantityPositions, so changing a toggle affects the count and the list
 * alike.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import app.panel.PanelStateToggle

/**
 * 股票持仓展示
 *
 */
class StockPositionDisplayUseCase(
    private val cacheAndPrefRepository: PanelStateToggle,
) {

    /**
     * 检查是否为汇总展示模式
     */
    private fun isSummaryDisplayEnabled(): Boolean = cacheAndPrefRepository.isEnabled()

    /**
     * 检查是否显示0仓
     */
    private fun isZeroQuantityShown(): Boolean = cacheAndPrefRepository.isSelected()

    /**
     * 过滤0仓数据
     */
    private fun removeZeroQuantityPositions(positions: List<StockPosition>): List<StockPosition> {
        return if (isZeroQuantityShown()) {
            positions
        } else {
            // A quantity that is null or does not parse as a number yields null, which is not 0.0,
            // so such positions are kept. Only text that parses to zero, such as "0" or "0.00", is
            // removed.
            positions.filter { it.positionQuantity?.toDoubleOrNull() != 0.0 }
        }
    }

    /**
     * 获取显示的持仓数量，隐藏0仓的时候0仓数量不计入
     * @param positionList 股票持仓列表
     */
    fun getShowQuantity(positionList: List<StockPosition>): String {
        // This counts raw positions, not summary rows, so a summary with two members still adds
        // two. With zero positions hidden, three positions of which one has quantity "0" give "2".
        return removeZeroQuantityPositions(positionList).size.toString()
    }

    /**
     * 处理仓位关联关系
     *
     * @param positionList 股票持仓列表
     * @return 处理后仓位关联关系
     */
    fun handlePositionRelation(positionList: List<StockPosition>): List<StockPosition> {
        val processedPositions: MutableList<StockPosition> = mutableListOf()
        // With summary display off, positions are returned flat and keep their existing
        // positionType.
        if (isSummaryDisplayEnabled().not()) {
            HSKLog.d("持仓", "汇总展示: 禁用")
            // Flat mode skips grouping entirely, so no summary rows or child lists are built.
            return removeZeroQuantityPositions(positionList)
        }
        // The key is the parent stock code when it is non-blank, otherwise the position's own
        // code, which may be null and then forms its own group. For A and B under parent P plus C
        // without a parent, the groups are P=[A,B] and C=[C].
        val relatedMap = positionList.groupBy {
            it.parentStock?.stockCode.let { stockCode ->
                if (stockCode.isNullOrBlank()) {
                    it.stockCode
                } else {
                    it.parentStock?.stockCode
                }
            }
        }
        HSKLog.d("持仓", "汇总展示：$relatedMap")
        // Walking the input rather than the map keeps the input order, so each summary row lands
        // where its first remaining member stood. In the example the output is [summary P with
        // children A and B, C as type 0].
        positionList.forEach { position ->
            val virtualStockCode = position.parentStock?.stockCode.let { stockCode ->
                if (stockCode.isNullOrBlank()) {
                    position.stockCode
                } else {
                    position.parentStock?.stockCode
                }
            }
            // The key is derived exactly as in the grouping, so this lookup finds the position's
            // own group.
            val relatedPositions = relatedMap[virtualStockCode] ?: listOf(position)
            // 组内持仓按0仓设置过滤
            val finalPositions = removeZeroQuantityPositions(relatedPositions)
            // A group becomes a summary only if more than one position remains after zero
            // filtering. Otherwise each member is emitted separately as positionType 0, and any
            // zero member is dropped by the final filter.
            if (finalPositions.size > 1) {
                // Only the first remaining member emits the summary. The other members add nothing
                // here because they appear as its children, and zero members removed by the filter
                // disappear entirely.
                if (position == finalPositions.first()) {
                    // 子仓中存在小仓位时，持仓占比按原值累加，否则保留4位后累加
                    var isShowCost = true
                    with(finalPositions) {
                        if (any { it.isSmallPosition() }) {
                            isShowCost = false
                        }
                    }
                    // 拆分持仓占比计算方式，与一般持仓不同，需累加计算
                    var sumMarketValue: String? = null
                    var sumMargin: String? = null
                    var sumTodayPosProfitLost: String? = null
                    var sumPositionPL: String? = null
                    var sumPositionRatio: String? = null
                    // Each sum starts from "0" at the first member with a non-null value. It stays
                    // null when no member has that field, so the summary leaves an absent figure
                    // empty rather than showing zero.
                    relatedPositions.forEach {
                        it.marketValue?.also { marketValue ->
                            sumMarketValue = HSMathUtils.add(sumMarketValue ?: "0", marketValue)
                        }
                        it.initialMargin?.also { marginValue ->
                            sumMargin = HSMathUtils.add(sumMargin ?: "0", marginValue)
                        }
                        it.todayPL?.also { todayPL ->
                            sumTodayPosProfitLost =
                                HSMathUtils.add(sumTodayPosProfitLost ?: "0", todayPL)
                        }
                        it.positionPL?.also { positionPL ->
                            sumPositionPL = HSMathUtils.add(sumPositionPL ?: "0", positionPL)
                        }
                        it.positionRatio?.also { positionRatio ->
                            val ratio = if (isShowCost) {
                                HSDecimal(positionRatio).setDecimalDigits(4).toString()
                            } else {
                                positionRatio
                            }
                            sumPositionRatio = HSMathUtils.add(sumPositionRatio ?: "0", ratio)
                        }
                    }
                    // Name, code, data type and last price come from the first member that carries
                    // a parentStock, while exchangeType comes from the member that triggered the
                    // summary. When no member has a parentStock, these fields stay null.
                    val parentStockInfo =
                        relatedPositions.firstOrNull { it.parentStock != null }?.parentStock
                    HSKLog.d("持仓", "汇总展示：$parentStockInfo")
                    // 汇总仓 positionType 为 1，其子仓为 2
                    processedPositions.add(
                        StockPosition(
                            stockName = parentStockInfo?.stockName,
                            stockCode = parentStockInfo?.stockCode,
                            dataType = parentStockInfo?.dataType,
                            exchangeType = position.exchangeType,
                            marketValue = sumMarketValue,
                            initialMargin = sumMargin,
                            todayPL = sumTodayPosProfitLost,
                            positionPL = sumPositionPL,
                            positionRatio = sumPositionRatio,
                            lastPrice = parentStockInfo?.lastPrice,
                            isSupportCovered = false,
                            positionType = 1,
                            relationPositions = finalPositions.map { it.copy(positionType = 2) }
                        )
                    )
                }
            } else {
                processedPositions.add(position.copy(positionType = 0))
            }
        }
        // The groups were already filtered, and this pass applies the zero rule to every emitted
        // row, dropping positions that stood alone with zero quantity.
        return removeZeroQuantityPositions(processedPositions)
    }
}
