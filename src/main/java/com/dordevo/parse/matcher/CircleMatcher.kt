package com.dordevo.parse.matcher

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.TextView
import callback.ResultCallback
import com.dordevo.parse.R
import com.dordevo.parse.span.CircleSpan
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.EventTracker2
import richtext.ClickableImageSpan
import router.ProviderHub
import java.util.regex.Pattern

/**
 * 圈子解析
 */
object CircleMatcher {
    fun matcher(
        textView: TextView?,
        context: Activity?,
        stringBuilder: SpannableStringBuilder,
        status: Status?,
        clickCallback: ResultCallback<String>?
    ) {
        textView?.let {
            // The prefix is an escaped '(', two characters and ')', four in total, which is why
            // the spans split at start + 4. The name allows 1 to 20 ASCII letters, digits, ';',
            // two exclamation forms and CJK ideographs.
            val circlePattern =
                Pattern.compile("\\(\u56f4\u89c2\\)([a-zA-Z0-9;!\uff01\\u4e00-\\u9fa5]{1,20})\\u200b")
            val circleMatcher = circlePattern.matcher(stringBuilder)
            while (circleMatcher.find()) {
                val circleText = circleMatcher.group()
                var start = circleMatcher.start()
                // circleText includes the prefix and the trailing marker, so end equals the
                // matcher's own end offset.
                var end = start + circleText.length
                try {
                    val drawable = ResourceUtils.getDrawable(context, R.drawable.circle_weiguan)
                    if (drawable != null) {
                        // TextView.textSize is in pixels, so the 42f threshold compares pixels
                        // while the icon sizes are converted from sp. An EditText always gets the
                        // larger 17sp icon.
                        val textSize: Int
                        if (it is EditText) {
                            textSize = UiUtil.spToPx(context, 17f).toInt()
                        } else if (it.textSize > 42f) {
                            textSize = UiUtil.spToPx(context, 17f).toInt()
                        } else {
                            textSize = UiUtil.spToPx(context, 16f).toInt()
                        }
                        drawable.setBounds(
                            0,
                            0,
                            textSize,
                            textSize
                        )
                        val zhenShuClickableSpan: ClickableImageSpan =
                            object : ClickableImageSpan(drawable, ClickableImageSpan.alignment) {
                                override fun onClick(widget: View) {
                                    status?.user?.let { user ->
                                        EventTracker2.logEventArgs(
                                            "Post_JumpInto_Croup",
                                            "帖子正文跳至圈子的跳转数",
                                            arrayOf("para", circleText),
                                            arrayOf("ID", status.statisticsId),
                                            arrayOf("owerID", user.id)
                                        )
                                    }
                                    // Only this image-span path reports to clickCallback. Both the
                                    // callback and the follow list receive the whole match, prefix
                                    // and trailing marker included, not just the name.
                                    clickCallback?.onResult(circleText)
                                    ProviderHub.getCommunityProvider().openFollowList(
                                        context,
                                        circleText
                                    )
                                }
                            }
                        stringBuilder.setSpan(
                            zhenShuClickableSpan,
                            start,
                            start + 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } catch (e: Exception) {
                    // A failure while loading the icon or building the image span only skips the
                    // prefix span; the name span below is still applied.
                    e.printStackTrace()
                }
                val zhenShuClickableSpan: CircleSpan =
                    object : CircleSpan(context) {
                        override fun onClick(widget: View) {
                            // Clicks within 2000 ms of the previous one are dropped, and this path
                            // never calls clickCallback.
                            if (UiUtil.isFastClick(2000)) {
                                return
                            }
                            status?.user?.let { user ->
                                EventTracker2.logEventArgs(
                                    "Post_JumpInto_Croup",
                                    "帖子正文跳至圈子的跳转数",
                                    arrayOf("para", circleText),
                                    arrayOf("ID", status.statisticsId),
                                    arrayOf("owerID", user.id)
                                )
                            }

                            ProviderHub.getCommunityProvider().openFollowList(
                                context,
                                circleText
                            )
                        }
                    }
                // circleName gets everything after the first four characters, so it still ends
                // with the trailing marker.
                if (circleText.contains("(围观)")) {
                    val text = circleText.substring(4)
                    zhenShuClickableSpan.circleName = text
                }
                // The name span starts right after the prefix, so it does not overlap the image
                // span set on [start, start + 4).
                stringBuilder.setSpan(
                    zhenShuClickableSpan,
                    start + 4,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

}
