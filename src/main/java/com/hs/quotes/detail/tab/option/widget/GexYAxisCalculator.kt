/*
 * Picks at most 8 evenly spaced strike prices from an already sorted list to label the Y axis.
 */
package com.hs.quotes.detail.tab.option.widget

object GexYAxisCalculator {

    // 计算等距 + 去重后的 Y 轴标签
    fun calculateYTicks(sortedStrikePrices: List<String>): List<String> {
        // Any non-numeric string throws NumberFormatException. Labels come back in Double form, so
        // "100" becomes "100.0".
        val values = sortedStrikePrices.map { it.toDouble() }
        val size = values.size
        if (size == 0) return emptyList()
        val desired = minOf(size, 8)
        if (desired == 1) {
            return listOf(values.first().toString())
        }
        // For 20 prices, the step is 19/7 ≈ 2.71, and rounding gives indices 0,3,5,8,11,14,16,19.
        val step = (size - 1) / (desired - 1).toDouble() // 等距步长
        val raw = (0 until desired).map { i ->
            kotlin.math.round(i * step).toInt() // 就近取整
        }
        val idxSet = raw.distinct().sorted() // 去重，防止相邻重复
        return idxSet.map { i -> values[i].toString() }
    }
}
