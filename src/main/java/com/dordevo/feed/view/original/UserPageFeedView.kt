/*
 * Renders a feed item whose original content is a shared user page. setOriginalData fills the
 * RetweetView card from status.shareUser and wires a tap that reports a UserPagerGIO event, opens
 * that user's profile through the community provider, and then records the status click.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.feed.view.RetweetView
import com.dordevo.platformcomm.base.UserPagerGIO
import com.dordevo.platformcomm.platform.bean.Status
import router.ProviderHub

/**
 * 用户主页
 */
class UserPageFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {
    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_user_page_o)
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // With no shared user, the card is left unfilled and gets no new listener.
        val shareUser = status.shareUser ?: return
        contentView.findViewById<RetweetView>(R.id.rv_user_page_card_view).apply {
            addViewThree(shareUser, true)
            setOnClickListener {
                // Checked again at tap time because the listener reads status.shareUser afresh
                // instead of using the value captured above.
                if (status.shareUser == null) return@setOnClickListener
                //区分点击userpage的行为
                /** 上报事件 */
                adapterOwner?.gio(UserPagerGIO(status))
                //进入用户主页
                ProviderHub.getCommunityProvider()
                    .openUserProfile(activity, !status.shareUser.isOneself, status.shareUser)
                FeedStatusRenderer.trackStatusClick(status)
            }
        }
    }
}
