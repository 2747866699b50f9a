/*
 * Turns lists of combo expiry entries into display data for two places: list headers with one
 * formatted row per expiry date, and top tabs with a single label. Both builders walk the raw list
 * the same way. They drop null entries, entries that fail parseExpireDate and entries without a
 * combExpireDate string. When filterAm is true, they also drop entries whose parse has a
 * settlement-date flag. Formatter text then goes through applyStarSpans, which turns each star
 * marker into a smaller, raised letter run. The helper keeps no state.
 */
package com.draledor.stock.ui.market.optionchain.combo

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.MetricAffectingSpan
import com.hs.kmp.biz.quote.option.biz.OptionComboExpireFormatter
import com.hs.kmp.biz.quote.option.biz.parseExpireDate
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import com.hs.kmp.biz.quote.options.bean.CombExpireDate
import com.draledor.stock.ui.market.optionchain.OptionChainEvent
import com.draledor.stock.ui.market.optionchain.OptionChainEventMapper
import kotlin.jvm.JvmStatic

/**
 * 组合到期日的列表头与 tab 数据构建：
 *  - [buildListHeaders]：原始 raw → 列表头数据（逐到期日格式化成行）；
 *  - [buildTabs]：原始 raw → 顶部 tab 数据（单行 label）。
 * 两者都丢弃 null 条目与无法解析的条目，filterAm 为 true 时跳过带结算日标记的条目。
 */
object OptionComboExpireTabHelper {

    /**
     * 列表头数据：[rawValue] 是该组原始到期日串，[rows] 为逐个到期日格式化后的行，
     * [nearDate] 为到期日列表的第一个。
     */
    data class OptionComboListHeader(
        val rawValue: String,
        val settlementDateType: String?,
        val expirationType: String?,
        val rows: List<OptionComboExpireRow>,
        val nearDate: String?,
    )

    /** 单条到期日行：[dateText] 为带上标 span 的日期文本，[daysText] 为天数文本。 */
    data class OptionComboExpireRow(val dateText: CharSequence, val daysText: String)

    /**
     * 顶部 tab：[label] 为格式化后的标签（带上标 span），[nearDate] 为到期日列表的第一个。
     */
    data class OptionComboExpireTab(
        val raw: CombExpireDate,
        val rawValue: String,
        val label: CharSequence,
        val nearDate: String?,
    )

    /** 上标字母的字号（dp）。 */
    private val SUPERSCRIPT_SPAN_SP = 8

    /**
     * 去掉每个 `*`，并把其后的连续字母渲染为上标：字号缩小到 8dp 并上移。
     */
    private fun applyStarSpans(text: String): CharSequence {
        // Text without a star is returned as is, with no spannable allocated.
        if (!text.contains('*')) return text
        val sb = SpannableStringBuilder(text)
        // Walks stars from last to first, so deleting one never shifts the index of a star not yet
        // handled.
        var i = sb.lastIndexOf("*")
        while (i >= 0) {
            sb.delete(i, i + 1)
            var j = i
            // Only the letters right after the star get spans. For example, "Jan 17*W" becomes
            // "Jan 17W" with spans on index 6 to 7. A star followed by a digit or space is just
            // removed.
            while (j < sb.length && Character.isLetter(sb[j])) j++
            if (j > i) {
                sb.setSpan(AbsoluteSizeSpan(SUPERSCRIPT_SPAN_SP, true), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(BaselineShiftSpan(), i, j, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // Searching from i - 1 skips the text just handled. At i = 0 the search start is -1,
            // which finds nothing and ends the loop.
            i = sb.lastIndexOf("*", i - 1)
        }
        return sb
    }

    /** 按字体 ascent 的 0.45 倍上移基线。 */
    private class BaselineShiftSpan : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            // Ascent is negative, so this raises the baseline. For example, an ascent of -20 gives
            // a shift of -9.
            tp.baselineShift += (tp.ascent() * 0.45).toInt()
        }
        override fun updateMeasureState(tp: TextPaint) {
            // Applied in measuring as well as drawing, so layout reserves the raised height the
            // text is drawn with.
            tp.baselineShift += (tp.ascent() * 0.45).toInt()
        }
    }

    /** 按 [OptionChainEventMapper] 计算各插入位置对应的事件；[dates] 为空时返回空表。 */
    @JvmStatic
    fun eventsByInsertionIndex(
        dates: List<String>,
        events: List<OptionChainEvent>,
    ): Map<Int, List<OptionChainEvent>> {
        // An empty date list returns at once without calling the mapper.
        if (dates.isEmpty()) return emptyMap()
        return OptionChainEventMapper.eventsByInsertionIndex(dates, events)
    }

    /**
     * raw 列表 → 列表头数据：逐到期日格式化成行，没有任何行的条目不产出列表头。
     * [rawList] 为 null 时返回空列表。
     */
    fun buildListHeaders(rawList: List<CombExpireDate?>?, filterAm: Boolean): List<OptionComboListHeader> {
        if (rawList == null) return emptyList()
        val out = ArrayList<OptionComboListHeader>(rawList.size)
        for (item in rawList) {
            if (item == null) continue
            val parsed = item.parseExpireDate()
            // An entry that fails to parse is skipped. With filterAm, any entry whose parse has a
            // settlement-date flag is skipped as well.
            if (parsed == null || (filterAm && parsed.hasSettlementDateFlag())) continue
            val raw = item.combExpireDate ?: continue
            val dates = parsed.expireDates
            val typeFlags = parsed.expirationTypes
            val settleFlags = parsed.settlementDateTypes
            if (dates.isEmpty()) continue
            val rows = ArrayList<OptionComboExpireRow>(dates.size)
            for (i in dates.indices) {
                // Rows follow the date list. The type and settlement flags are read with
                // getOrNull, so shorter flag lists give null instead of throwing. A null from the
                // formatter drops only that row.
                val formatted = OptionComboExpireFormatter.formatListRows(
                    yyyymmdd = dates.getOrNull(i),
                    expirationType = typeFlags.getOrNull(i),
                    settlementDateType = settleFlags.getOrNull(i),
                ) ?: continue
                rows.add(
                    OptionComboExpireRow(
                        dateText = applyStarSpans(formatted.first),
                        daysText = formatted.second,
                    ),
                )
            }
            // nearDate below is the first parsed date even when that date's row was dropped by the
            // formatter.
            if (rows.isEmpty()) continue
            out.add(OptionComboListHeader(
                rawValue = raw,
                settlementDateType = item.combSettlementDateType,
                expirationType = item.combExpirationType,
                rows = rows,
                nearDate = dates.firstOrNull(),
            ))
        }
        return out
    }

    /**
     * raw 列表 → 顶部 tab 数据：渲染单行 label，label 为空的条目不产出 tab。
     * [rawList] 为 null 时返回空列表。
     */
    fun buildTabs(rawList: List<CombExpireDate?>?, filterAm: Boolean): List<OptionComboExpireTab> {
        if (rawList == null) return emptyList()
        val out = ArrayList<OptionComboExpireTab>(rawList.size)
        for (item in rawList) {
            if (item == null) continue
            val parsed = item.parseExpireDate()
            if (parsed == null || (filterAm && parsed.hasSettlementDateFlag())) continue
            val raw = item.combExpireDate ?: continue
            // The label is built from the whole parse, and the emptiness check runs before star
            // spans are applied.
            val label = OptionComboExpireFormatter.formatLabel(parsed)
            if (label.isEmpty()) continue
            // raw keeps the whole entry, while rawValue keeps only its combExpireDate string.
            out.add(OptionComboExpireTab(
                raw = item,
                rawValue = raw,
                label = applyStarSpans(label),
                nearDate = parsed.expireDates.firstOrNull(),
            ))
        }
        return out
    }

    /** [ChainBaseFrame] → tab 数据。等价于 `buildTabs(frame.combExpireDateList, filterAm)`。 */
    fun buildTabs(frame: ChainBaseFrame, filterAm: Boolean): List<OptionComboExpireTab> =
        buildTabs(frame.combExpireDateList, filterAm)
}
