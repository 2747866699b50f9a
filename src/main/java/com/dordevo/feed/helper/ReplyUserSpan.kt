/*
 * Clickable span for the reply-target name in a comment row: a tap reports a user-page event with
 * comment.pScreenName, opens the profile by that screen name with an empty id, and records the
 * view click for analytics.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.base.UserPagerGIO
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.weibo.api.bean.ForumUser
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import router.ProviderHub

class ReplyUserSpan(
    private val owner: IBaseFeedAdapterOwner?,
    private val activity: Activity,
    private val comment: Comment
) : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        owner?.gio(UserPagerGIO(Status().apply {
            user = ForumUser().apply {
                screenName = comment.pScreenName
            }
        }))
        ProviderHub.getCommunityProvider().openProfile(activity, "", comment.pScreenName)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    /**
     * Skips ClickableSpan's default underline and link colour, so the span keeps the
     * ForegroundColorSpan colour set beside it.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
