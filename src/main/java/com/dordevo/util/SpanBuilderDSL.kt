/*
 * Builds styled text by appending segments to one SpannableStringBuilder and styling each newly
 * added range. buildSpan runs a configuration block on a new builder and returns the result.
 * Styled methods note the length before and after appending, so their spans cover exactly the new
 * text. SPAN_EXCLUSIVE_EXCLUSIVE stops text appended later from taking on the style. Segments
 * appear in the order the block appends them.
 */
package com.dordevo.util

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Example: buildSpan { append("Price: "); appendSized("12.5", 18) } yields plain "Price: "
 * followed by bold "12.5" at 18 dp.
 */
fun buildSpan(block: SpanBuilderDSL.() -> Unit): SpannableStringBuilder {
    return SpanBuilderDSL().apply(block).getBuilder()
}

class SpanBuilderDSL {
    private val builder = SpannableStringBuilder()

    /**
     * Size is in dp because of the true flag, and the segment is always bold.
     */
    fun appendSized(content: CharSequence?, size: Int = 14) {
        val start = builder.length
        builder.append(content)
        val end = builder.length
        builder.setSpan(AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Like appendSized, plus a colour resolved from the resource through the context; all three
     * spans share one range.
     */
    fun boldColor(context: Context, content: String?, @ColorRes colorRes: Int, size: Int = 14) {
        val start = builder.length
        builder.append(content)
        val end = builder.length
        builder.setSpan(AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Text in the given colour, at the surrounding size and weight. */
    fun appendColored(context: Context, content: CharSequence?, @ColorRes colorRes: Int) {
        val start = builder.length
        builder.append(content)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun append(content: CharSequence?) {
        builder.append(content)
    }

    /**
     * Returns the builder itself, so later appends through this DSL change text that was already
     * handed out.
     */
    fun getBuilder(): SpannableStringBuilder = builder

    fun image(context: Context, @DrawableRes resId: Int) {
        val start = builder.length
        // A single space stands in for the character the ImageSpan draws over.
        builder.append(" ")
        val end = builder.length
        val drawable: Drawable? = ContextCompat.getDrawable(context, resId)
        // ImageSpan draws within the drawable's bounds, which start empty, so they are set to its
        // intrinsic size.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // If the drawable cannot be loaded, the space stays as plain text.
        if (drawable != null)
            builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_CENTER), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
