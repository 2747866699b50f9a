/*
 * Wraps plain text in Unicode directional isolation with BidiFormatter. Null or empty text is
 * returned unchanged. So is text with any Arabic-block character (U+0600 to U+06FF), Spannable
 * text, and text that already starts with a right-to-left or left-to-right mark.
 */
package com.dordevo.hs_design_token.utils

import android.text.BidiFormatter
import android.text.Spannable

object BidiHelper {

    private fun containsArabic(text: CharSequence?): Boolean {
        if (text.isNullOrEmpty()) return false
        return text.toString().firstOrNull {
            it.code in 0x0600..0x06FF
        } != null
    }

    private fun startsWithBidiMark(text: CharSequence): Boolean {
        return text.startsWith('\u200F') || text.startsWith('\u200E')
    }

    fun wrapBidi(text: CharSequence?): CharSequence? {
        if (text.isNullOrEmpty()) return text
        if (containsArabic(text)) return text
        // Spannable input is returned as is, because unicodeWrap(text.toString()) would return a
        // plain String and lose its spans.
        if (text is Spannable) return text
        if (startsWithBidiMark(text)) return text

        return BidiFormatter.getInstance().unicodeWrap(text.toString())
    }
}
