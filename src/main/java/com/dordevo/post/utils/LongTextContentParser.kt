/*
 * Turns plain post text into a SpannableStringBuilder with mention, emoji and stock spans set over
 * matching text. parse runs three regex passes in order on one builder: @-names first, then
 * bracketed emoji names, then $...$ stock tokens. Each pass scans the same builder, and all spans
 * use SPAN_EXCLUSIVE_EXCLUSIVE.
 */
package com.dordevo.post.utils

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import com.dordevo.post.post.editor.entity.AtItem
import com.dordevo.post.post.editor.entity.StockItem
import com.dordevo.post.post.editor.span.HsAtSpan
import com.dordevo.post.post.editor.span.HsEmojiSpan
import com.dordevo.post.post.editor.span.HsStockSpan
import ui.emoji.EmojiLookup
import java.util.regex.Pattern

class LongTextContentParser {

    companion object {

        @JvmStatic
        fun parse(activity: Activity, source: CharSequence): SpannableStringBuilder {
            val spannableString = SpannableStringBuilder(source)
            addAtSpans(spannableString)
            addEmojiSpans(activity, spannableString)
            addStockSpans(spannableString)
            return spannableString
        }

        private fun addEmojiSpans(activity: Activity, spannableString: SpannableStringBuilder) {
            // Matches a bracketed run with no [, ] or ^ inside, e.g. "[smile]". A span is set only
            // when EmojiLookup returns a non-empty name for the whole bracketed text.
            val matcher = Pattern.compile("(\\[[^\\[^\\]]+\\])").matcher(spannableString)
            while (matcher.find()) {
                val emoji = matcher.group()
                val start = matcher.start()
                val end = start + emoji.length
                if (!TextUtils.isEmpty(EmojiLookup.lookupEmojiName(emoji))) {
                    spannableString.setSpan(HsEmojiSpan(activity, emoji), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        private fun addAtSpans(spannableString: SpannableStringBuilder) {
            val matcher = Pattern.compile("@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)(?=(http://|https://))|@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)")
                .matcher(spannableString)

            while (matcher.find()) {
                val atName = matcher.group()
                val start = matcher.start()
                val end = start + atName.length
                val name = atName.substring(1)
                val atItem = AtItem(name)

                val spanAt = HsAtSpan(atItem)
                spannableString.setSpan(spanAt, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.append(" ")
            }
        }

        private fun addStockSpans(spannableString: SpannableStringBuilder) {
            // Matches $, a run without $, backslash or newline ending in a non-space char, a
            // single space, an alphanumeric char, and more chars that are neither space nor CJK,
            // then a closing $, e.g. "$XYZ A1$". The whole match, both $ signs included, goes into
            // the StockItem; the other three fields are empty.
            val matcher = Pattern
                .compile("\\$([^\\$\\\\\\n]+)([^\\s\\$])( )([a-zA-Z0-9])([^\\s\\\\\\n\\$\\u4e00-\\u9fa5]*)\\$")
                .matcher(spannableString)

            while (matcher.find()) {
                val stockText = matcher.group()
                val start = matcher.start()
                val end = start + stockText.length

                val span = HsStockSpan(
                    StockItem("", stockText, "", ""),
                )

                spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.append(" ")
            }
        }
    }
}
