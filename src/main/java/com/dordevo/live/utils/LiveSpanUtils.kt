/*
 * Builds the styled text for a live chat line. The line can start with a rounded role badge, then
 * a 14dp inline icon with a space on each side, then a colored user name, and for full messages
 * the parsed message body. getLiveHead and getLiveText share the badge and icon steps and differ
 * only in how the name ends and whether a body follows. Both return a new SpannableStringBuilder
 * on each call. getFlagSpan picks badge colors from the role text, and getUserSpan falls back to a
 * default color resource.
 */
package com.dordevo.live.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.widget.TextView
import com.dordevo.live.R
import com.dordevo.live.editor.span.LiveEmojiSpan
import com.dordevo.live.editor.span.LiveRadiusSpan
import com.dordevo.parse.WeiBoContentTextUtil
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil

object LiveSpanUtils {

    /** Callers reach this object as `LiveSpanUtils.instance`. */
    val instance: LiveSpanUtils get() = this

    /**
     * Returns null for an empty role. Each background color is the text color with a 0x26 alpha
     * prefix, so the badge is a faint tint of its own text color. Any role other than the three
     * matched strings gets the same colors as 嘉宾.
     */
    fun getFlagSpan(context: Context, imType: String): LiveRadiusSpan? {
        if (TextUtils.isEmpty(imType)) return null
        val (bgColor, textColor) = when (imType) {
            "提问" -> {
                val bg = ColorUtils2.parseColor("#263874DD")
                val text = ColorUtils2.parseColor("#3874DD")
                bg to text
            }
            "嘉宾" -> {
                val bg = ColorUtils2.parseColor("#26FE7F19")
                val text = ColorUtils2.parseColor("#FE7F19")
                bg to text
            }
            "主持" -> {
                val bg = ColorUtils2.parseColor("#26FF573D")
                val text = ColorUtils2.parseColor("#FF573D")
                bg to text
            }
            else -> {
                val bg = ColorUtils2.parseColor("#26FE7F19")
                val text = ColorUtils2.parseColor("#FE7F19")
                bg to text
            }
        }
        // The text size is 10sp. The remaining dp-based arguments are passed to LiveRadiusSpan
        // unchanged.
        return LiveRadiusSpan(bgColor, textColor, UiUtil.spToPx(context, 10f), UiUtil.dipToPxFloat(8f),
                UiUtil.dipToPxInt(6), 0, UiUtil.dipToPxInt(4))
    }

    fun getImageSpan(drawable: Drawable): LiveEmojiSpan {
        return LiveEmojiSpan(drawable, ImageSpan.ALIGN_BASELINE)
    }

    /**
     * Header-only form. The name is followed by a plain space, and no message body is appended.
     */
    fun getLiveHead(activity: Activity, imType: String?, drawable: Drawable?, user: String, userColorResId: Int?): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        imType?.let {
            val colorSpan = getFlagSpan(activity, it)
            val spanString = SpannableString(it)
            spanString.setSpan(colorSpan, 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(spanString)
        }

        drawable?.let {
            // The two-character placeholder is drawn as the image span instead of as text. Bounds
            // are fixed to 14dp square before wrapping so the icon draws at that size.
            val spanString = SpannableString("\\*")
            it.setBounds(0, 0, UiUtil.dipToPxInt(14), UiUtil.dipToPxInt(14))
            val span = getImageSpan(it)
            spanString.setSpan(span, 0, spanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(spanString)
            spannableStringBuilder.append(" ")
        }

        val colorSpan = getUserSpan(userColorResId)
        val spanString = SpannableString(user + " ")
        spanString.setSpan(colorSpan, 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(spanString)
        return spannableStringBuilder
    }

    /**
     * Uses the same badge and icon steps as getLiveHead. The name ends with a full-width colon and
     * is followed by the body that WeiBoContentTextUtil builds from text, with textView passed
     * through to that step.
     */
    fun getLiveText(activity: Activity, textView: TextView?, imType: String?, drawable: Drawable?, user: String, userColorResId: Int?, text: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()

        imType?.let {
            val colorSpan = getFlagSpan(activity, it)
            val spanString = SpannableString(it)
            spanString.setSpan(colorSpan, 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(spanString)
        }

        drawable?.let {
            val spanString = SpannableString("\\*")
            it.setBounds(0, 0, UiUtil.dipToPxInt(14), UiUtil.dipToPxInt(14))
            val span = getImageSpan(it)
            spanString.setSpan(span, 0, spanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(spanString)
            spannableStringBuilder.append(" ")
        }

        val colorSpan = getUserSpan(userColorResId)
        val nameSpanString = SpannableString("$user：")
        nameSpanString.setSpan(colorSpan, 0, nameSpanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val bodySpan = WeiBoContentTextUtil.toSpannable(text, activity, textView)

        spannableStringBuilder.append(nameSpanString)
        spannableStringBuilder.append(bodySpan)

        return spannableStringBuilder
    }

    @JvmOverloads
    fun getUserSpan(colorID: Int? = R.color.hs_text_second): ForegroundColorSpan {
        return ForegroundColorSpan(ResourceUtils.getColor(colorID ?: R.color.hs_text_second))
    }
}
