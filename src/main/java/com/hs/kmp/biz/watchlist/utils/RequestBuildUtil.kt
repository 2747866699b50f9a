/*
 * Turns watchlist securities and groups into flat request strings, where each record's non-empty
 * fields are joined with "|" and ended with ";". The final ";" is then cut off by trimLastChar.
 * buildString4Stock can add an option-leg segment for dataType "20005" items, taken from
 * optionLegs or parsed from securityCode. Every builder goes through commonBuilder, so changing a
 * separator changes every request format.
 */
package com.hs.kmp.biz.watchlist.utils

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup

object RequestBuildUtil {

    private fun buildOptionLegsString(stock: SecurityItem): String? {
        // Only dataType "20005" gets legs; null makes the caller write the plain three-field
        // record.
        if (stock.dataType != "20005") return null
        val explicitLegs = stock.optionLegs?.takeIf { it.isNotEmpty() }
        val legs = if (explicitLegs != null) {
            // Explicit legs need at least two entries; a single leg drops the segment instead of
            // falling back to parsing securityCode.
            explicitLegs.takeIf { it.size >= 2 } ?: return null
        } else {
            // 无 optionLegs 时，从 securityCode 解析组合期权腿
            val combo = OptionComboCodecUtil.parseCombo(stock.securityCode) ?: return null
            if (combo.datatype == null || combo.strategy == null) return null
            // This returns from the whole function, so the blank checks below apply only to
            // explicit legs.
            return combo.legs.joinToString("/") { formatComboLeg(it) }
        }
        return legs.map { leg ->
            val code = leg.code?.takeIf { it.isNotBlank() } ?: return null
            val datatype = leg.dataType?.takeIf { it.isNotBlank() } ?: return null
            "$code-$datatype"
        }.joinToString("/")
    }

    private fun formatComboLeg(leg: OptionComboLeg): String =
        "${leg.securityCode}-${leg.datatype}"

    private fun trimLastChar(str: String): String {
        // An empty builder is returned as is, so an empty or null list yields an empty string.
        return if (str.isNotBlank()) str.substring(0, str.length - 1) else str
    }

    /**
     * @param appendOptionLegs true：附加组合期权腿；false：仅 securityCode、name、datatype。
     */
    fun buildString4Stock(stocks: List<SecurityItem>?, appendOptionLegs: Boolean = true): String {
        val builder = StringBuilder()
        if (!stocks.isNullOrEmpty()) {
            for (bean in stocks) {
                val optionLegs = if (appendOptionLegs) buildOptionLegsString(bean) else null
                if (optionLegs != null) {
                    commonBuilder(
                        builder,
                        bean.securityCode,
                        bean.name,
                        bean.dataType,
                        optionLegs
                    )
                } else {
                    commonBuilder(builder, bean.securityCode, bean.name, bean.dataType)
                }
            }
        }
        // For example, one stock with code "X", name "N" and type "1" and no legs gives "X|N|1;",
        // which is sent as "X|N|1".
        return trimLastChar(builder.toString())
    }

    /**
     * List中【 由 STOCK, dataType, sort】组成的string 删除最后一个字符
     */
    fun buildString4StocksSort(stocks: List<SecurityItem>?): String {
        val builder = StringBuilder()
        if (!stocks.isNullOrEmpty()) {
            for ((i, bean) in stocks.withIndex()) {
                // The single space keeps the dataType slot non-empty, so commonBuilder does not
                // skip it and the sort index stays third.
                val dataType = if (bean.dataType.isNullOrEmpty()) " " else bean.dataType
                commonBuilder(builder, bean.securityCode, dataType, i.toString())
            }
        }
        return trimLastChar(builder.toString())
    }

    /**
     * The separator depends on position, not on the last non-empty value. Empty values are
     * skipped, so ("A", null) gives "A|" with no ";".
     */
    fun commonBuilder(builder: StringBuilder, vararg str: String?): StringBuilder {
        for (i in str.indices) {
            if (!str[i].isNullOrEmpty()) {
                if (i == str.size - 1) {
                    builder.append(str[i]).append(";")
                } else {
                    builder.append(str[i]).append("|")
                }
            }
        }
        return builder
    }

    /**
     * 自选分组排序-构造str（groupId, 序号）
     */
    fun buildString4GroupSort(groups: List<WatchlistGroup>?): String {
        val builder = StringBuilder()
        if (!groups.isNullOrEmpty()) {
            for ((i, bean) in groups.withIndex()) {
                // For example, groups g1 and g2 give "g1|0;g2|1".
                commonBuilder(builder, bean.groupId, i.toString())
            }
        }
        return trimLastChar(builder.toString())
    }

    /**
     * 删除自选标的
     */
    fun buildString4DeleteStock(stocks: List<SecurityItem>?): String {
        val builder = StringBuilder()
        if (stocks != null) {
            for (bean in stocks) {
                commonBuilder(builder, bean.securityCode, bean.dataType.toString())
            }
        }
        return trimLastChar(builder.toString())
    }
}
