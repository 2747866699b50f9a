/*
 * Puts an image span over each bracketed token in stringBuilder that the emoji lookup resolves to
 * a name, doing nothing when textView is null. The image is the drawable resource of that name.
 * The underlying characters stay in place, the span keeps the original token text, and the icon
 * size depends on the kind and text size of the view.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.widget.EditText
import android.widget.TextView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import ui.emoji.EmojiLookup
import richtext.RawHtmlSpan
import java.util.regex.Pattern

/**
 * 配图(表情)解析
 */
object EmotionMatcher {
    fun matcher(
        textView: TextView?,
        context: Activity,
        stringBuilder: SpannableStringBuilder
    ) {
        textView?.let {
            // Matches '[', then one or more characters other than '[', '^' and ']', then ']'. For
            // "[a[smile]" the match is "[smile]", because the inner '[' cannot be part of a token.
            val emoticonPattern = Pattern.compile("(\\[[^\\[^\\]]+\\])")
            val emoticonMatcher = emoticonPattern.matcher(stringBuilder)
            while (emoticonMatcher.find()) {
                val emoticonText = emoticonMatcher.group()
                val start = emoticonMatcher.start()
                val end = start + emoticonText.length
                val resName = EmojiLookup.lookupEmojiName(emoticonText)
                // Tokens that resolve to no emoji name are left as plain text.
                if (!TextUtils.isEmpty(resName)) {
                    // The resource is looked up by name among this package's drawables at run
                    // time, so the returned name must equal a drawable resource name here.
                    val drawable = ResourceUtils.getDrawable(
                        context,
                        context.resources.getIdentifier(
                            resName,
                            "drawable",
                            context.packageName
                        )
                    )
                    drawable?.let { drawableTemp ->
                        val imageSpan: RawHtmlSpan
                        // EditText icons are 20sp. In other views, the 42f pixel threshold on
                        // textSize picks 17sp for large text and 16sp otherwise; all three cases
                        // use baseline alignment.
                        if (it is EditText) {
                            drawableTemp.setBounds(
                                0,
                                0,
                                UiUtil.spToPx(context, 20f).toInt(),
                                UiUtil.spToPx(context, 20f).toInt()
                            )
                            imageSpan = RawHtmlSpan(drawableTemp, ImageSpan.ALIGN_BASELINE)
                        } else if (it.textSize > 42f) {
                            drawableTemp.setBounds(
                                0,
                                0,
                                UiUtil.spToPx(context, 17f).toInt(),
                                UiUtil.spToPx(context, 17f).toInt()
                            )
                            imageSpan = RawHtmlSpan(drawableTemp, ImageSpan.ALIGN_BASELINE)
                        } else {
                            drawableTemp.setBounds(
                                0,
                                0,
                                UiUtil.spToPx(context, 16f).toInt(),
                                UiUtil.spToPx(context, 16f).toInt()
                            )
                            imageSpan = RawHtmlSpan(drawableTemp, ImageSpan.ALIGN_BASELINE)

                        }
                        // Stores the original bracket token on the span alongside the image.
                        imageSpan.setRawHtml(emoticonText)
                        stringBuilder.setSpan(
                            imageSpan,
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
    }
}
