/*
 * Picks default option-chain selections: an expiry date, the call or put row whose strike is
 * nearest the last price, or the row at an exact strike. It also lists the strikes. Public methods
 * only delegate to private helpers, and isCall picks the call or put side of each BaseLineListBean
 * row.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.utils.getUSTimeZone
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import kotlinx.datetime.Clock
import kotlinx.datetime.toLocalDateTime
import unnamed.getEffectiveDays
import kotlin.math.abs

object OptionChainHelper {

    fun selectExpireDate(expireDateList: List<ExpireDateBean>): ExpireDateBean? {
        //默认 选取第一个日期，若有 有效天数不超过30天 的日期，则取其中最后一个
        return findNearestExpireDate(expireDateList)
    }

    fun findClosestItem(optionChainDates: List<BaseLineListBean>, lastPrice: String?, isCall: Boolean): OptionChainItem? {
        //默认 选取行权价 和 现价最接近的 合约行
        return findClosestStrikeItem(optionChainDates, lastPrice, isCall)
    }

    fun findExactItem(optionChainDates: List<BaseLineListBean>, strikePriceToFind: String?, isCall: Boolean): OptionChainItem? {
        //自定义 选择了 行权价的 合约行
        return findMatchingStrikeItem(optionChainDates, strikePriceToFind, isCall)
    }

    fun getStrikePrices(optionChainDates: List<BaseLineListBean>, isCall: Boolean): MutableList<String> {
        //获取行权价列表
        return collectStrikePrices(optionChainDates, isCall)
    }

    private fun findNearestExpireDate(expireDateList: List<ExpireDateBean>): ExpireDateBean? {
        // Today is taken in the US time zone, so effective days count against the US calendar
        // date, not the device date.
        val currentDate = Clock.System.now().toLocalDateTime(getUSTimeZone()).date

        var nearestFuture: ExpireDateBean? = expireDateList.firstOrNull()

        // Keeps the last qualifying item in list order, not the nearest; e.g. items at 5, 20 and
        // 45 days pick the 20-day one, and if none qualify the first item stays.
        for (currentDateItem in expireDateList) {
            val effectiveDays = currentDateItem.getEffectiveDays(currentDate)

            if (effectiveDays != null && effectiveDays <= 30) {
                nearestFuture = currentDateItem
            }
        }

        return nearestFuture
    }

    private fun findClosestStrikeItem(optionChainDates: List<BaseLineListBean>, lastPrice: String?, isCall: Boolean): OptionChainItem? {
        val lastPriceDouble = lastPrice?.toDoubleOrNull()

        // A null or unparsable price falls back to the first row's chosen side, which may itself
        // be null.
        if (lastPriceDouble == null) {
            return if (isCall) {
                optionChainDates.firstOrNull()?.call
            } else {
                optionChainDates.firstOrNull()?.put
            }
        }

        var closestItem: OptionChainItem? = null
        var minDifference = Double.MAX_VALUE

        optionChainDates.forEach {
            val optionItem = if (isCall) it.call else it.put
            val strikePriceDouble = optionItem?.strikePrice?.toDoubleOrNull()

            if (strikePriceDouble != null) {
                val difference = abs(strikePriceDouble - lastPriceDouble)

                // With <=, later rows win ties; e.g. strikes 95 and 105 against price 100 both
                // differ by 5, so 105 is kept.
                if (difference <= minDifference) {
                    minDifference = difference
                    closestItem = optionItem
                }
            }
        }

        return closestItem
    }

    private fun findMatchingStrikeItem(optionChainDates: List<BaseLineListBean>, strikePriceToFind: String?, isCall: Boolean): OptionChainItem? {
        return optionChainDates.find { item ->
            if (isCall) {
                // Strike strings are compared exactly, so "100" does not match "100.0".
                item.call?.strikePrice == strikePriceToFind
            } else {
                item.put?.strikePrice == strikePriceToFind
            }
        }?.let { if (isCall) it.call else it.put }
    }

    private fun collectStrikePrices(optionChainDates: List<BaseLineListBean>, isCall: Boolean): MutableList<String> {
        // Rows whose chosen side or strike is null are skipped, so positions here need not line up
        // with optionChainDates.
        return optionChainDates.mapNotNull { if (isCall) it.call?.strikePrice else it.put?.strikePrice }.toMutableList()
    }
}
