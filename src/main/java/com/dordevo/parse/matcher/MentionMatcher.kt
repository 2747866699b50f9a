/*
 * Marks each @name in stringBuilder with a MentionSpan. Its click opens that user's profile and
 * reports the name, without the '@', to clickCallback. A full-width colon right after the name can
 * be pulled into the span. Clicks are ignored in a landscape live-detail screen or within 2000 ms
 * of the last one.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import callback.ResultCallback
import com.dordevo.parse.span.MentionSpan
import com.dordevo.router.constant.CommunityClass
import com.draledor.common.tools.UiUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import router.ProviderHub
import java.util.regex.Pattern

/**
 * @人
 */
object MentionMatcher {
    fun matcher(
        context: Activity,
        stringBuilder: SpannableStringBuilder,
        clickCallback: ResultCallback<String>?
    ) {
        val atPattern =
            Pattern.compile("@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)(?=(http://|https://))|@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)")
        val atMatcher = atPattern.matcher(stringBuilder)
        while (atMatcher.find()) {
            val atName = atMatcher.group()
            val start = atMatcher.start()
            var end = start + atName.length
            // The colon is absorbed only when another character follows it. For "@ab：x" (length 5,
            // end 3) the test 5 > 4 holds, but for "@ab：" (length 4) it fails.
            if (stringBuilder.length > end + 1) {
                if (TextUtils.equals(stringBuilder.subSequence(end, end + 1), "：")) {
                    end += 1
                }
            }
            val clickableSpan: MentionSpan = object : MentionSpan(context) {
                override fun onClick(widget: View) {
                    val liveClass =
                        ProviderHub.getCommunityProvider().getActivityClass(CommunityClass.LIVE_DETAIL)
                    // The class comparison is exact, so a subclass of the live-detail activity is
                    // not caught by this early return.
                    if (context.javaClass == liveClass && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        return
                    }
                    if (UiUtil.isFastClick(2_000)) {
                        return
                    }
                    val screenName = atName.substring(1)
                    clickCallback?.onResult(screenName)
                    ProviderHub.getCommunityProvider().openUserProfile(
                        context,
                        true,
                        ForumUser().apply { this.screenName = screenName }
                    )
                }
            }
            // The span gets the same '@'-free name that a click sends to clickCallback and the
            // profile screen.
            val mentionName = atName.substring(1)
            clickableSpan.setMentionName(mentionName)
            stringBuilder.setSpan(
                clickableSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

}
