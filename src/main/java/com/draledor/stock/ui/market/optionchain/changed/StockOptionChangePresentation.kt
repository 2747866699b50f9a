/*
 * Maps filter-tab indexes to request values and raw option fields to display text for the
 * unusual-option list. Each index lookup goes through valueOrDefault, so out-of-range tabs fall
 * back to the first value. valueStatus resolves a type code through valueStatusResource and
 * localizes it, or returns "--".
 */
package com.draledor.stock.ui.market.optionchain.changed

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import dev.icerock.moko.resources.StringResource

/**
 * 期权异动列表的 UI 表现映射（阈值、valueType 文案、显示名等）集中在此。
 */
internal object StockOptionChangePresentation {

    /** 数量/成交额阈值按档位取值，越界时取第一档。 */
    @JvmStatic
    fun quantityValue(index: Int): String = valueOrDefault(UnusualThresholds.volumeValues, index, 0)

    /**
     * Same fallback as quantityValue: an index of -1 or past the end returns the first amountValues
     * entry.
     */
    @JvmStatic
    fun turnoverValue(index: Int): String = valueOrDefault(UnusualThresholds.amountValues, index, 0)

    /** valueStatus 筛选档位对应的取值。 */
    private val statusCodes = arrayOf("0", "1", "2", "3", "4", "-1")

    /**
     * With six codes, index 5 returns "-1", while index 6 or -1 falls back to "0".
     */
    @JvmStatic
    fun valueStatusValue(index: Int): String =
        valueOrDefault(statusCodes, index, 0)

    /** 下标越界时取 defaultIndex 处的值。 */
    private fun valueOrDefault(values: Array<String>, index: Int, defaultIndex: Int): String =
        if (index >= 0 && index < values.size) values[index] else values[defaultIndex]

    /** valueStatusType → value 字符串文案；未知类型返回占位 "--"。 */
    @JvmStatic
    fun valueStatus(valueType: String?): String {
        // Input is trimmed first, so " 2 " resolves to options_app_3_37. The code "0" from
        // statusCodes has no resource and therefore displays "--".
        val resource = valueStatusResource(valueType)
        return resource?.toLocal() ?: "--"
    }

    @JvmStatic
    fun valueStatusResource(valueType: String?): StringResource? = when (valueType?.trim()) {
        "1" -> MR.strings.options_app_3_36
        "2" -> MR.strings.options_app_3_37
        "3" -> MR.strings.options_app_3_38
        "4" -> MR.strings.options_app_3_39
        "-1" -> MR.strings.options_app_3_40
        else -> null
    }

    /** 事件源数量限制在 0..2。 */
    @JvmStatic
    fun clampSourceCount(sourceCount: Int): Int = sourceCount.coerceIn(0, 2)

    /** 方向展示文案：空值显示占位 "--"。 */
    @JvmStatic
    fun marketAttitudeDisplay(value: String?): String {
        val trimmed = value?.trim()
        // A whitespace-only value also trims to empty and shows "--".
        return if (trimmed.isNullOrEmpty()) "--" else trimmed
    }

    /**
     * 组合显示名：单腿返回 null；多腿取合约名首段并追加策略名，两者皆空时返回 null。
     */
    @JvmStatic
    fun buildDisplayName(
        optionName: String?, strategyName: String?, legCount: Int,
    ): String? {
        if (legCount <= 1) return null
        // Only the text before the first space is kept. For example, "ABC 100C" with strategy
        // "Straddle" and two legs gives "ABC Straddle".
        val optionSubject = optionName?.trim()?.substringBefore(' ').orEmpty()
        val strategySubject = strategyName?.trim().orEmpty()
        // Empty parts are dropped, so a blank option name with a strategy name returns just the
        // strategy name, with no leading space.
        val parts = listOf(optionSubject, strategySubject).filter { it.isNotEmpty() }
        return if (parts.isEmpty()) null else parts.joinToString(" ")
    }
}
