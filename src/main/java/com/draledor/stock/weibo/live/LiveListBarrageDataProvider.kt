/*
 * Turns a live comment's custom data into plain barrage text. getBarrageContent picks a form by
 * subType. Chat messages become "name: text". System messages get a head built by LiveSpanUtils,
 * followed by an action phrase from buildBarrageText. Any other type yields an empty string.
 */
package com.draledor.stock.weibo.live

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.dordevo.community.R
import com.dordevo.live.adapter.BarrageDetailsDiscussAdapter
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.utils.LiveSpanUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils

class LiveListBarrageDataProvider(val context: Context) {

    fun getBarrageContent(commentData: LiveComment.CloudCustomData, textView: TextView): String {
        var message: String? = null
        when (commentData.subType) {
            //文本消息
            0, 1, 8 ->
                message = commentData.userName + ": " + commentData.text
            //系统消息
            2, 3, 4, 5, 6 -> {
                // The context is cast to Activity here, so for subtypes 2 to 6 it must be an
                // Activity or the cast throws; a null userName is passed as an empty string.
                message = buildBarrageText(
                    LiveSpanUtils.getLiveHead(
                        context as Activity,
                        "",
                        null,
                        commentData.userName ?: "",
                        R.color.white
                    ), commentData
                )
            }
            else -> message = ""
        }
        // Every branch assigns a string, and concatenating a null userName or text yields "null"
        // rather than null, so message is never null here.
        return message!!
    }

    private fun buildBarrageText(
        msgHead: SpannableStringBuilder,
        commentData: LiveComment.CloudCustomData
    ): String {
        var builder: CharSequence = ""
        // Each branch compares subType with one of the adapter's type values; if none matches,
        // builder stays empty and only the head is returned.
        if (commentData.subType == BarrageDetailsDiscussAdapter.enterType()) {
            builder = SpannableString(ResourceUtils.getStringById(R.string.sc_live_enter_room))
        } else if (commentData.subType == BarrageDetailsDiscussAdapter.attentionType()) {
            var content = ""
            // Roles 3 and 2 get fixed guest and host phrases; role 1 and any other role get the
            // user phrase followed by the followed user's name.
            when (commentData.followUser.role) {
                3 -> content =
                    ResourceUtils.getStringById(R.string.sc_live_attent_guest)
                1 -> content = ResourceUtils.getStringById(R.string.sc_live_attent_user) + commentData.followUser.userName
                2 -> content =
                    ResourceUtils.getStringById(R.string.sc_live_attent_host)
                else -> content =
                    ResourceUtils.getStringById(R.string.sc_live_attent_user) + commentData.followUser.userName
            }
            builder = SpannableStringBuilder(content)
        } else if (commentData.subType == BarrageDetailsDiscussAdapter.shareType()) {
            builder = SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_share_room))
        } else if (commentData.subType == BarrageDetailsDiscussAdapter.reserveType()) {
            builder = SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_reserve))
        } else if (commentData.subType == BarrageDetailsDiscussAdapter.collectStockType()) {
            val isEnglish = LanguageUtils.isSystemEnglish()
            builder = SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_collect_tock))
                .append(
                    if (isEnglish) {
                        // When the system language is English the phrase uses ftName; otherwise it
                        // uses cnName with a trailing space.
                        commentData.stockInfo.ftName
                    } else {
                        commentData.stockInfo.cnName + " "
                    }
                )
        }
        // toString drops the span styling, so the caller receives only the characters of the head
        // and the phrase.
        return msgHead.append(builder).toString()
    }

}
