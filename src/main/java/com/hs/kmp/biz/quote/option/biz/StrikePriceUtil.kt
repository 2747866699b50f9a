package com.hs.kmp.biz.quote.option.biz

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.bean.StrikePriceDisplay
import kotlin.math.abs

/**
 * 从原始 `List<BaseLineListBean>` 筛选并投影为 `List<StrikePriceDisplay>`（行权价 Tab 只看 `BaseLineListBean.call`），
 * 并根据参数做以下处理：
 * 1. 过滤无效数据：`raw` 为 `null`、`call` 为 `null` 或 `strikePrice` 空/空白的元素直接跳过。
 * 2. [filterOld] 为 `true` 时，[OptionChainItem.categoryType] 为 `"1"` / `"2"` 的期权将被隐藏；
 *    为 `false` 时有效数据全部通过。
 * 3. **标的最新价过滤**：仅保留行权价**高于** [stockLastPrice] 的项。
 * 4. [sortNumeric] 为 `true` 时，剩余项按行权价**数值从小到大**排序（无法解析为数字的排在最后，再按字符串排序）；
 *    传 `false` 保持原顺序。
 *
 * @param raw            原始数据源
 * @param filterOld      是否隐藏 categoryType=1/2 的期权
 * @param sortNumeric    是否对结果作数值升序排序
 * @param stockLastPrice 标的当前最新价，用于过滤行权价 Tab
 */
fun buildStrikePriceDisplays(
    raw: List<BaseLineListBean>?,
    filterOld: Boolean,
    sortNumeric: Boolean,
    stockLastPrice: String?,
): List<StrikePriceDisplay> {
    val result = (raw ?: emptyList())
        .asSequence()
        .mapNotNull(::extractCall)
        .filter(::hasStrikePrice)
        .filter { passesOldOsFilter(filterOld, it) }
        .filter { isStrikePriceAboveLastPrice(stockLastPrice, it) }
        .map(::toStrikePriceDisplay)
        .toList()

    if (!sortNumeric) return result

    // 数值从小到大排序
    return result.sortedWith(
        compareBy<StrikePriceDisplay> { it.strikePrice.toDoubleOrNull() ?: Double.POSITIVE_INFINITY }
            .thenBy { it.strikePrice },
    )
}

/** 取 Call 维度字段（[OptionChainItem]）*/
private fun extractCall(baseLine: BaseLineListBean?): OptionChainItem? = baseLine?.call

/** 过滤 `strikePrice` 空/空白的非法数据 */
private fun hasStrikePrice(call: OptionChainItem): Boolean =
    !call.strikePrice.isNullOrBlank()

/**
 * 旧类别过滤：[oldOS] 为 true 时，[OptionChainItem.categoryType] 为 `"1"` / `"2"` 隐藏，其余通过。
 */
private fun passesOldOsFilter(oldOS: Boolean, call: OptionChainItem): Boolean =
    !oldOS || !isOldCategoryType(call)

/**
 * 标的最新价过滤：仅保留行权价**高于**标的最新价的项。
 */
private fun isStrikePriceAboveLastPrice(stockLastPrice: String?, call: OptionChainItem): Boolean {
    val strike = StringParsers.toDouble(call.strikePrice)
    val lastPrice = StringParsers.toDouble(stockLastPrice)
    // Strictly greater, so a strike equal to the last price is dropped.
    return strike > lastPrice
}

private fun toStrikePriceDisplay(call: OptionChainItem): StrikePriceDisplay =
    StrikePriceDisplay(strikePrice = call.strikePrice!!.trim(), call = call)

private fun isOldCategoryType(call: OptionChainItem?): Boolean {
    // Trimmed so values like " 1" still count as old categories.
    val type = call?.categoryType?.trim()
    return type == "1" || type == "2"
}

/**
 * 在行权价列表中，以 [price] 为中心取最接近的 [percentage]% 条，并按行权价数值从小到大返回。
 *
 * - 选中数量 = `priceList.size * percentage / 100`，向零取整，且不少于 1。
 * - [priceList] 为 null / 空，或 [percentage] <= 0 时返回空列表。
 *
 * @param priceList  行权价列表
 * @param price      中心价格
 * @param percentage 选中百分比
 */
fun findNearestPrices(
    priceList: List<String>?,
    price: String?,
    percentage: Float,
): List<String> {
    if (priceList.isNullOrEmpty() || percentage <= 0F) return emptyList()
    // Truncated, then raised to at least 1: 25 prices at 10% gives 2, and 5 prices at 10% gives
    // 0.5, so 1.
    val count = (priceList.size * percentage / 100).toInt().coerceAtLeast(1)
    return priceList
        .map { it to abs(StringParsers.toDouble(it) - StringParsers.toDouble(price)) }
        .sortedBy { it.second }
        .take(count)
        .sortedBy { StringParsers.toDouble(it.first) }
        .map { it.first }
}
