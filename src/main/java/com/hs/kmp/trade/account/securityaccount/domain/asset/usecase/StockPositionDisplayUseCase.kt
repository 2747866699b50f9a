/*
 * Builds the display list from raw positions. When summary display is off, it only drops
 * zero-quantity rows. When it is on, positions are grouped under a shared parent stock code, and
 * each group with several non-zero members becomes one summary row that carries those members as
 * children. Preferences are read from the repository on every call. Rows are tagged with
 * positionType 0 when standalone, 1 for a summary and 2 for a child inside relationPositions.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.usecase

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import kotlinx.coroutines.flow.Flow

class StockPositionDisplayUseCase(
    private val cacheAndPrefRepository: CacheAndPrefRepository,
) {
    /**
     * 持仓信息是否需要汇总展示
     */
    private val isSummaryEnabled
        get() = cacheAndPrefRepository.isShowZeroPositionEnabled()

    /** 是否保留数量为 0 的持仓 */
    private fun keepZeroPositions() = cacheAndPrefRepository.isShowZeroPositionVisible()

    fun getPositionSummaryPrefKey(): Flow<Boolean> = cacheAndPrefRepository.observePositionSummaryChange()

    /**
     * 处理持仓列表展示关系，将同一个父股票合并展示
     *
     * @param positionList 持仓列表
     * @return 处理后的持仓列表
     */
    fun handlePositionRelation(positionList: List<StockPosition>): List<StockPosition> {
        if (!isSummaryEnabled) {
            // 如果不需要按照父子关系合并的话，只过滤 positionQuantity 是 0 的数量
            HSKLog.d(TAG, "汇总展示: 禁用")
            return positionList.filterZeroQuantity()
        }
        // key: 父股票的stockCode, value: 子持仓列表
        val groupData = mutableMapOf<String?, MutableList<StockPosition>>()
        // The first pass groups every position by its summary key and keeps input order within
        // each group.
        positionList.forEach {
            val parentCode = getSummaryKey(it)
            groupData.getOrPut(parentCode) { mutableListOf() }.add(it)
        }
        HSKLog.d(TAG, "汇总展示：$groupData")

        val result = mutableListOf<StockPosition>()
        // The second pass walks the input order, so each summary appears where its first non-zero
        // member stood. For example, children A (qty 100), B (qty 0) and C (qty 50) of parent P
        // give filtered [A, C]: A yields the summary, and B and C yield nothing.
        positionList.forEach {
            val group = groupData[getSummaryKey(it)] ?: listOf(it)
            val filteredZeroPosition = group.filterZeroQuantity()

            // 组内多于一条时，仅在组内首条持仓的位置展示汇总持仓
            val mergedData =
                when {
                    filteredZeroPosition.size > 1 -> {
                        if (it == filteredZeroPosition.first()) {
                            it.buildSummaryPosition(group, filteredZeroPosition)
                        } else {
                            // 非父级头部持仓不展示
                            null
                        }
                    }
                    else -> {
                        // A group with at most one non-zero member is not summarized; each member
                        // is shown alone, and the final filter removes zero ones.
                        it.copy(positionType = 0)
                    }
                }

            mergedData?.let { data ->
                result.add(data)
            }
        }

        return result.filterZeroQuantity()
    }

    /** 创建合并后的父级持仓对象 */
    private fun StockPosition.buildSummaryPosition(
        group: List<StockPosition>,
        filteredZeroPosition: List<StockPosition>,
    ): StockPosition {
        val isNotSmallPosition = filteredZeroPosition.none { it.isSmallPosition }
        var summaryMarketValue: String? = null
        var summaryInitialMargin: String? = null
        var summaryTodayPL: String? = null
        var summaryPositionPL: String? = null
        var summaryPositionRatio: String? = null
        // Money fields are summed over the whole group, zero-quantity members included, while only
        // non-zero members become children; a sum stays null when no member has that field.
        group.forEach {
            it.marketValue?.let { marketValue ->
                summaryMarketValue = HSMathUtils.add(summaryMarketValue ?: "0", marketValue)
            }
            it.initialMargin?.let { initialMargin ->
                summaryInitialMargin = HSMathUtils.add(summaryInitialMargin ?: "0", initialMargin)
            }
            it.todayPL?.let { todayPL ->
                summaryTodayPL = HSMathUtils.add(summaryTodayPL ?: "0", todayPL)
            }
            it.positionPL?.let { positionPL ->
                summaryPositionPL = HSMathUtils.add(summaryPositionPL ?: "0", positionPL)
            }
            // Each ratio goes through setDecimalDigits(4) before adding only when no non-zero
            // member is a small position; otherwise raw ratios are added.
            it.positionRatio?.let { positionRatio ->
                // 组内没有小仓位时，先对比例做精度处理再累加
                summaryPositionRatio =
                    if (isNotSmallPosition) {
                        HSMathUtils.add(
                            summaryPositionRatio ?: "0",
                            HSDecimal(positionRatio).setDecimalDigits(4).toString(),
                        )
                    } else {
                        HSMathUtils.add(summaryPositionRatio ?: "0", positionRatio)
                    }
            }
        }
        // The parent comes from a member whose parent code equals this row's summary key; if no
        // member has such a parent, name, code, type and price stay null.
        val parentStock =
            group.find {
                it.parentStock?.stockCode == getSummaryKey(this)
            }?.parentStock
        HSKLog.d(TAG, "汇总展示：$parentStock")
        return StockPosition(
            stockName = parentStock?.stockName,
            stockCode = parentStock?.stockCode,
            dataType = parentStock?.dataType,
            exchangeType = exchangeType,
            currency = filteredZeroPosition.firstOrNull()?.currency ?: currency,
            marketValue = summaryMarketValue,
            initialMargin = summaryInitialMargin,
            todayPL = summaryTodayPL,
            positionPL = summaryPositionPL,
            positionRatio = summaryPositionRatio,
            lastPrice = parentStock?.lastPrice,
            isSupportCovered = false,
            positionType = 1,
            relationPositions = filteredZeroPosition.map { it.copy(positionType = 2) },
        )
    }

    /** 过滤数量为 0 的持仓展示 */
    private fun List<StockPosition>.filterZeroQuantity(): List<StockPosition> {
        if (keepZeroPositions()) return this
        return filter {
            // A missing or non-numeric quantity gives null, which is not 0.0, so such rows are
            // kept; "0.00" parses to 0.0 and is dropped.
            val positionQuantity = it.positionQuantity?.toDoubleOrNull()
            positionQuantity != 0.0
        }
    }

    /**
     * A blank parent code falls back to the row's own code, so a position without a parent forms
     * its own group.
     */
    private fun getSummaryKey(stockPosition: StockPosition): String? =
        stockPosition.parentStock?.stockCode?.takeIf { it.isNotBlank() } ?: stockPosition.stockCode

    companion object {
        private const val TAG = "持仓"
    }
}
