package com.dordevo.feed.utils

import android.text.StaticLayout
import android.widget.TextView

/**
 * Lays text out as the given TextView would at a width, so callers can count its lines before it
 * is shown.
 */
object TextViewLinesUtils {
    fun getTextViewLines(textView: TextView, text: CharSequence, width: Int): StaticLayout {
        return StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width.coerceAtLeast(0))
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            .setIncludePad(textView.includeFontPadding)
            .build()
    }
}
