/*
 * Page navigator that places its visible window around an anchor index, or the list middle, and
 * can fit that window to a price list plus balance points. The anchor is offset by
 * defaultLogicShowPoint, and in fitInitialRange currentIndex is the window's last index. setCount
 * recentres only when the count changes or pending is set. fitInitialRange stores the size as
 * pageCount, so a later setCount with the same size keeps the fitted window.
 */
package com.dordevo.pla.util

import app.elroto.PageNavigator

import kotlin.math.max
import kotlin.math.min

class MiddleIndexUtil: PageNavigator() {
    var pending = false
    private var anchorIndex = -1
    fun setMiddleIndex(index: Int) {
        anchorIndex = index
    }
    override fun setCount(listSize: Int) {
        if(pageCount != listSize){
            super.setCount(listSize)
            // Example: 100 entries and no anchor give 50 + 40 = 90.
            currentIndex = if (anchorIndex != -1) {
                anchorIndex + defaultLogicShowPoint
            } else {
                listSize / 2 + defaultLogicShowPoint
            }
            return
        }

        // Same count: recentre only on request, then clear the flag.
        if(pending){
            currentIndex = if(anchorIndex != -1){
                anchorIndex + defaultLogicShowPoint
            }else{
                listSize / 2 + defaultLogicShowPoint
            }
            setPageSize(pageSize)
            pending = false
        }
    }

    fun fitInitialRange(
        prices: List<Double>,
        balancePoints: List<Double>
    ) {
        if (prices.isEmpty()) return

        val center = anchorIndex.takeIf { it in prices.indices } ?: (prices.size / 2)
        val defaultStart = (center - defaultLogicShowPoint + 1).coerceAtLeast(0)
        // With 201 prices and no anchor, center 100 gives a default window of indices 61 to 140.
        val defaultEnd = (center + defaultLogicShowPoint).coerceAtMost(prices.lastIndex)
        // Prices are read as ascending: the first and last values bound the accepted balance
        // points.
        val validBalancePoints = balancePoints.filter {
            !it.isNaN() && !it.isInfinite() && it >= 0.0 && it <= prices.last() && prices.first() <= it
        }
        val lowerBound = min(prices[defaultStart], validBalancePoints.minOrNull() ?: prices[defaultStart])
        val upperBound = max(prices[defaultEnd], validBalancePoints.maxOrNull() ?: prices[defaultEnd])
        val rangeExpanded = lowerBound < prices[defaultStart] || upperBound > prices[defaultEnd]
        // When a balance point lies outside the default window, the window grows to cover it plus
        // 10% of the span on each side, clamped to the price list.
        val padding = (upperBound - lowerBound) * 0.1
        val start = if (rangeExpanded) {
            prices.indexOfLast { it <= (lowerBound - padding).coerceAtLeast(prices.first()) }.coerceAtLeast(0)
        } else {
            defaultStart
        }
        val end = if (rangeExpanded) {
            val visibleUpper = (upperBound + padding).coerceAtMost(prices.last())
            prices.indexOfFirst { index -> index >= visibleUpper }.takeIf { it >= 0 } ?: prices.lastIndex
        } else {
            defaultEnd
        }

        pageCount = prices.size
        currentIndex = end
        setPageSize(end - start + 1)
        pending = false
    }

    companion object {
        private const val defaultLogicShowPoint = 40
    }
}
