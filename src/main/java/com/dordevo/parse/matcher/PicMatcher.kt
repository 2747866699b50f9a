/*
 * When picUrlsBeans has entries and the icon loads, builds a separate block from a string resource
 * with an icon over its first four characters. It then inserts that block into stringBuilder at an
 * offset taken from source. Tapping either the icon or the text serializes the whole picture list
 * to JSON and passes it to requestPermissions with 0 and null. With an empty list or a null
 * drawable, nothing is inserted.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import com.dordevo.parse.R
import com.dordevo.parse.span.WeiBoContentClickableSpan
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.spToPx
import richtext.ClickableImageSpan
import common.json.JsonParser
import router.ProviderHub
import java.util.ArrayList

/**
 * 配图解析
 */
object PicMatcher {
    fun matcher(
        context: Activity,
        source: String,
        stringBuilder: SpannableStringBuilder,
        fullText: String?,
        picUrlsBeans: ArrayList<Status.PicUrlsBean>?
    ) {
        if (!CollectionUtils2.isEmptyCollection(picUrlsBeans)) {
            val spannableString = SpannableStringBuilder()
            spannableString.append(context.getString(R.string.wb_browse_pic))
            val drawable = ResourceUtils.getDrawable(context, R.drawable.wb_browse_pic)
            drawable?.let {
                it.setBounds(0, 0, 17f.spToPx().toInt(), 17f.spToPx().toInt())
                // 用imageSpan对象替换图片
                val zhenShuClickableSpan: ClickableImageSpan =
                    object : ClickableImageSpan(it, ClickableImageSpan.alignment) {
                        override fun onClick(widget: View) {
                            val picUrlString = JsonParser.toJsonString(picUrlsBeans)
                            ProviderHub.getCommunityProvider().requestPermissions(
                                context, picUrlString, 0, null
                            )
                        }
                    }
                // The image span assumes the string resource has at least four characters. The
                // text span set next covers the whole block, so the first four characters carry
                // both spans.
                spannableString.setSpan(
                    zhenShuClickableSpan, 0, 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    object : WeiBoContentClickableSpan(context) {
                        override fun onClick(widget: View) {
                            val picUrlString = JsonParser.toJsonString(picUrlsBeans)
                            ProviderHub.getCommunityProvider().requestPermissions(
                                context, picUrlString, 0, null
                            )
                        }

                    },
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //全文
                if (!TextUtils.isEmpty(fullText)) {
                    // Offsets come from source's length, not stringBuilder's. With fullText
                    // present, the block goes six characters before that length, which needs
                    // source.length >= 6 and stringBuilder at least as long as the offset used.
                    stringBuilder.insert(source.length - 6, spannableString)
                } else {
                    stringBuilder.insert(source.length, spannableString)
                }
            }

        }
    }
}
