/*
 * Provides the long-post video retweet card on top of RetweetFeedViewForVideo. createRetweetView
 * stores its root so that getVideoFeedView can bind the card layout and hand back its video view.
 * setRetweetData hands the whole parse to VideoViewFeedParse.parseLongText.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.helper.VideoViewFeedParse
import com.dordevo.feed.utils.RetweetFeedViewForVideo
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.platformcomm.platform.bean.Status
import app.feed.binding.VideoFeedCardBinding
import adapter.ItemViewHolder

class RetweetVideoLongPostFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedViewForVideo(context, attrs, defStyleAttr) {

    /**
     * Stays null until createRetweetView runs. Until then getVideoFeedView returns null.
     */
    private var rootView: View? = null
    override fun createRetweetView(parent: ViewGroup?): View {
        val retweetRootView = inflate(context, R.layout.sc_feed_view_video_long_post_r, null)
        rootView = retweetRootView
        return retweetRootView
    }

    override fun getVideoFeedView(): VideoFeedView? {
        // The card binding is rebuilt from the stored root on each call instead of being cached.
        return VideoFeedCardBinding.bind(rootView?:return null).feedVideoView
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // Passes true, weiboMode and adapterOwner straight through. The parse works on
        // contentView, not on rootView.
        VideoViewFeedParse.parseLongText(status, ItemViewHolder(contentView), true, weiboMode, adapterOwner)
    }
}
