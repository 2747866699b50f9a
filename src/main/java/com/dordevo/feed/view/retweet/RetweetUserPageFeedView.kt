/*
 * Binds a retweet card that shows the shared user of a status, using the layout inflated in
 * createRetweetView. setRetweetData fills the card and sets its click action, which opens that
 * user's profile through ProviderHub and reports the click.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.feed.view.RetweetView
import com.dordevo.platformcomm.base.UserPagerGIO
import com.dordevo.platformcomm.platform.bean.Status
import router.ProviderHub

@Instrumented
class RetweetUserPageFeedView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RetweetFeedView(
        context, attrs, defStyleAttr
    ) {

    // The layout is inflated without a parent, so parent is not used here and the root gets no
    // layout params from it.
    override fun createRetweetView(parent: ViewGroup?): View {
        return XMLParseInstrumentation.inflate(context, R.layout.sc_feed_view_user_page_r, null)
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // Looks the card up inside contentView, which is expected to already hold the layout
        // inflated above.
        val view = contentView.findViewById<RetweetView>(R.id.rv_user_page_card_view_r)
        // shareUser is passed as it stands, so the null check below applies only to the click and
        // not to this call.
        view.addViewThree(status.shareUser, true)
        // A new listener replaces the previous one on each bind, so a reused view never opens an
        // earlier status's user.
        view.setOnClickListener{ v ->
            if (status.shareUser != null) {
                adapterOwner?.gio(UserPagerGIO(status))
                // The second argument is the negation of shareUser.isOneself, so the provider is
                // told whether the profile is someone else's.
                ProviderHub.getCommunityProvider().openUserProfile(activity,!status.shareUser.isOneself,status.shareUser)
                FeedStatusRenderer.trackStatusClick(status)
            }
        }
    }
}
