/*
 * Builds an expiry-date label as styled text in which the characters covered by markerRange get a
 * smaller fixed size and a baseline shift, while the rest keeps the view's own size.
 */
package com.dordevo.trade.coverstrategy.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import com.hs.kmp.biz.quote.option.bean.ExpireDateDisplay

/**
 * 期权到期日在界面上的展示可能有“前缀 + 标记”。
 *
 * 这里复用 [ExpireDateDisplay.markerRange] 做排版：
 * 标记文本用更小字号并上移显示。
 */
internal fun ExpireDateDisplay.buildExpireDateSpannable(
    normalSizeSp: Int = 16,
    markerSizeSp: Int = 10,
    baselineShiftPercent: Float = 60f
): CharSequence {
    val sb = SpannableStringBuilder(label)
    markerRange?.let { r ->
        val start = r.first.coerceAtLeast(0)
        // markerRange is inclusive, hence +1; both ends are clamped, e.g. range 6..9 on an
        // 8-character label styles 6 until 8, and an empty clamped range adds no span.
        val endExclusive = (r.last + 1).coerceAtMost(sb.length)
        if (start < endExclusive) {
            sb.setSpan(AbsoluteSizeSpan(markerSizeSp, true), start, endExclusive, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(BaselineShiftSpan(baselineShiftPercent), start, endExclusive, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }
    return sb
}

/** 到期日的展示文本: 标记部分用小字号上移显示 */
internal fun toDisplayText(display: ExpireDateDisplay): CharSequence = display.buildExpireDateSpannable()
