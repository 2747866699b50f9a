/*
 * Replaces each http/https URL in a builder with a short label, leaving the builder's length
 * unchanged. Over the label's first two characters it places an icon span and over the rest a
 * UrlClickSpan. A transparent image span covers the leftover URL characters up to the URL's
 * original end. The label comes from a matching replaceTextObjects entry or a default web-link
 * label, and a "stock" entry hides the icon. Nothing happens when isIngoreUrl is true.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import com.dordevo.parse.R
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.ResourceUtils
import richtext.ClickableImageSpan
import java.util.regex.Pattern

object UrlMatcher {
    fun matcher(status: Status?, context: Activity, stringBuilder: SpannableStringBuilder, isIngoreUrl: Boolean) {
        if (isIngoreUrl) {
            return
        }
        val pattern = Pattern.compile("(http://|https://)+[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*")
        val matcher = pattern.matcher(stringBuilder)
        while (matcher.find()!!) {
            val url = matcher.group()
            //处理type为“stock”的情况
            var replacementText = "&&网页链接"
            var type = ""
            //取与url对应的displayName作为replacementText
            if (status?.replaceTextObjects != null) {
                var i = 0
                val len = status.replaceTextObjects.size
                while (i < len) {
                    if (TextUtils.equals(url, status.replaceTextObjects[i].text)) {
                        replacementText = "&&" + status.replaceTextObjects[i].displayName
                        type = status.replaceTextObjects[i].type
                        // A label as long as the URL or longer is cut to url.length-3 characters
                        // plus "...", making it exactly url.length. A 20-character URL gives 17
                        // characters plus the dots. Because the loop has no break, the last
                        // matching entry wins.
                        if (replacementText.length >= url.length) {
                            replacementText = replacementText.substring(0, url.length - 3) + "..."
                        }
                    }
                    i++
                }
            }

            val start = matcher.start()
            val end = start + url?.length!!
            val replacementTextEnd = start + replacementText.length
            val isStock = TextUtils.equals("stock", type)
            //icon模拟的按钮
            var icon: Drawable?
            icon = ResourceUtils.getDrawable(context, R.drawable.wb_btn_web_single)
            if (icon != null) {
                if (isStock) {
                    // Zero bounds make the icon draw nothing for stock links, while its span still
                    // covers the && characters.
                    icon.setBounds(0, 0, 0, 0)
                } else {
                    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                }
            }

            //分别设置小图标，文字，空格3个span
            val iconSpan = UrlIconClickSpan(icon, url, context, ClickableImageSpan.alignment)
            val span = UrlClickSpan(context, isStock, replacementText, url)
            val spaceSpan = ImageSpan(ResourceUtils.getDrawable(context, R.drawable.wb_shape_rect_transparent)?.apply {
                setBounds(1, 1, 0, 1)  // 占个位置，字号别太大就好
            }!!)
            // Overwrites only the first label-length characters, so later find calls keep valid
            // positions. The remaining URL characters stay in the buffer under spaceSpan.
            stringBuilder.replace(start, replacementTextEnd, replacementText)
            val secondIconStart = start + 2
            // The icon span owns the two && characters, the text span owns the rest of the label,
            // and the image span owns the leftover characters.
            stringBuilder.setSpan(iconSpan, start, secondIconStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.setSpan(span, start + 2, replacementTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.setSpan(spaceSpan, replacementTextEnd, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
