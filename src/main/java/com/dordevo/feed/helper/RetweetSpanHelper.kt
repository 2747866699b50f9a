/*
 * Builds the title for a special-column card shown inside a repost. A status marked as a special
 * column starts with a rounded badge and a space. The rest is "@screenName：title", run through the
 * shared content formatter.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.dordevo.feed.R
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RoundCornerSpan

object RetweetSpanHelper {

    fun createSpanTitle(status: Status, activity: Activity, tvSpecialTitle: TextView,position: Int, weiboMode: Int, adapterOwner: IBaseFeedAdapterOwner?): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        if (status.isSpecialColumn) {
            val textStr = ResourceUtils.getStringById(R.string.weibo_text_special).toString()
            val textSpan: Spannable = SpannableString(textStr)
            // The badge is 60 dp wide when English is selected, otherwise 30 dp. It covers the
            // first 7 characters ("Special".length) in English, otherwise the first 2, so the
            // resource string must be at least that long.
            textSpan.setSpan(RoundCornerSpan(activity, UiUtil.dipToPxInt(if (LanguageUtils.isEnglishSelected()) 60 else 30), ResourceUtils.getColor(
                R.color.special_tag), ResourceUtils.getColor(R.color.white), UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(2)), 0, if (LanguageUtils.isEnglishSelected()) "Special".length else 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(textSpan)
            spannableStringBuilder.append(" ")
        }
        // specialColumnObject is dereferenced without a check; bindSpecialColumn only calls this
        // after confirming it is non-null.
        val text = "@${status.screenName}：${status.specialColumnObject.title}"
        // Position, mode and owner come from the caller, and the other formatter arguments are
        // fixed.
        val contentSpan = WeiboContentTextUtils.getWeiboContent(text, activity, tvSpecialTitle, status, false, position, weiboMode, null, null, false, null, adapterOwner)
        spannableStringBuilder.append(contentSpan)
        return spannableStringBuilder
    }
}
