/*
 * Provides the short-post video retweet card on top of RetweetFeedViewForVideo. createRetweetView
 * keeps the inflated root. Both getVideoFeedView and setRetweetData bind that root to the wrap
 * layout to reach its video view, so both do nothing useful before creation.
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
import app.feed.binding.VideoFeedWrapBinding

class RetweetVideoShortPostFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedViewForVideo(context, attrs, defStyleAttr) {

    /**
     * Set only by createRetweetView. Null before that, which makes both methods below bail out.
     */
    private var rootView: View? = null

    override fun createRetweetView(parent: ViewGroup?): View {
        val rootView = inflate(context, R.layout.sc_feed_view_video_short_r, null)
        this.rootView = rootView
        return rootView
    }

    override fun getVideoFeedView(): VideoFeedView? {
        // Returns null rather than throwing when no root has been inflated yet.
        return VideoFeedWrapBinding.bind(this.rootView?:return null).feedVideoView
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // Skips binding entirely when the root is missing.
        val videoFeedWrapBinding = VideoFeedWrapBinding.bind(rootView?:return)
        val videoFeedView = videoFeedWrapBinding.feedVideoView
        // gioOwner is set before parseDetail, so the parse sees the adapter's current owner.
        videoFeedView.gioOwner = adapterOwner
        VideoViewFeedParse.parseDetail(status, videoFeedView)
    }


}
