/*
 * Builds styled CharSequences for labels and adds spans to a SpannableString.
 * buildExpireDateSpannable shrinks and raises a marker range of an expiry label. topRightSmallText
 * turns the text after the last "**" into small superscript. The setSpannable overloads each
 * change the receiver and return it, so calls can be chained. The clickable-text overload wraps a
 * ClickableSpan and passes it to the substring overload. The drawable-resource overload resolves
 * the drawable and passes it to the Drawable overload.
 */
@file:JvmName("SpannableUtil")

package com.draledor.stock.ext

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.SuperscriptSpan
import android.view.View
import androidx.annotation.ColorInt

import com.hs.kmp.biz.quote.option.bean.ExpireDateDisplay
import com.draledor.base.app.BaseApp
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.AlignImageSpan
import com.draledor.stock.ui.widget.BaselineShiftSpan

/**
 * markerRange is inclusive and is turned into an exclusive end clamped to the label. For example,
 * label length 8 with range 6..9 gives start 6 and end 8, so the last two characters are styled.
 * markerSizeSp is applied in sp (dip flag true).
 */
fun buildExpireDateSpannable(
    display: ExpireDateDisplay,
    normalSizeSp: Int = 16,
    markerSizeSp: Int = 10,
    baselineShiftPercent: Float = 60f
): CharSequence {

    val spannable = SpannableStringBuilder(display.label)

    // A null markerRange returns the label with no spans.
    val markerRange = display.markerRange ?: return spannable
    val start = markerRange.first.coerceAtLeast(0)
    val end = (markerRange.last + 1).coerceAtMost(spannable.length)

    // A range that is empty or inverted after clamping, such as one starting past the label's end,
    // leaves the text plain.
    if (start >= end) return spannable

    // 标记部分使用较小字号
    spannable.setSpan(
        AbsoluteSizeSpan(markerSizeSp, true),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // The inclusive flags make this span stretch over text later inserted at the marker's edges,
    // while the exclusive size span does not.
    spannable.setSpan(
        BaselineShiftSpan(baselineShiftPercent), // baseline 上移
        start,
        end,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    return spannable
}

/**
 * 识别 “**” 标签，使后面内容上角紧贴显示
 * 例：SS**（代缴股票备兑权证发行人） -> "SS" 后的 "(代缴..." 为上角显示
 */
fun topRightSmallText(source: String, smallSize: Int = 8.dpToPxInt()): CharSequence {
    // Example: "SS**X" gives index 2, the text becomes "SSX", and spans cover 2..3. smallSize is
    // in pixels because AbsoluteSizeSpan is built without the dip flag. If "**" ends the text,
    // both spans are zero-length.
    val sb = StringBuilder(source)
    // 仅处理最后一个 '**'
    val index = sb.lastIndexOf("**")
    // With no "**", the original String comes back unstyled.
    if (index == -1) return source
    sb.delete(index, index + 2)
    val result = SpannableStringBuilder(sb)
    result.setSpan(
        SuperscriptSpan(),
        index, sb.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    result.setSpan(
        AbsoluteSizeSpan(smallSize),
        index, sb.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return result
}

@JvmOverloads
fun SpannableString.setSpannable(
    drawable: Drawable,
    start: Int,
    end: Int,
    listener: ((view: View) -> Unit)? = null
): SpannableString {
    // A drawable needs bounds before the span can draw it, so it is sized to its intrinsic width
    // and height.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    setSpan(
        AlignImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER),
        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    if (listener != null) {
        setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    listener.invoke(view)
                }
            },
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return this
}

@JvmOverloads
fun SpannableString.setSpannable(what: Any, textSpan: String?, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): SpannableString {
    // Only the first occurrence gets the span. The contains check keeps indexOf from returning -1.
    // Null or empty text is a no-op.
    if (!textSpan.isNullOrEmpty() && contains(textSpan)) {
        val start = indexOf(textSpan)
        setSpan(what, start, start + textSpan.length, flags)
    }
    return this
}

@JvmOverloads
fun SpannableString.setSpannable(
    textSpan: String?,
    @ColorInt textColor: Int? = null,
    underline: Boolean = true,
    listener: ((view: View) -> Unit)? = null
): SpannableString {
    // A null textColor keeps the paint's color. A null listener still styles the text but clicks
    // do nothing.
    val span = object : ClickableSpan() {
        override fun onClick(view: View) {
            listener?.invoke(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            if (textColor != null) ds.color = textColor
            ds.isUnderlineText = underline
        }
    }
    return setSpannable(span, textSpan)
}

@JvmOverloads
fun SpannableString.setSpannable(drawableRes: Int, start: Int, end: Int, onClick: ((view: View) -> Unit)? = null): SpannableString {
    // The !! throws if the resource cannot be resolved to a drawable.
    return setSpannable(ResourceUtils.getDrawable(BaseApp.context, drawableRes)!!, start, end, onClick)
}
