/*
 * Renders a short video post. The inflated layout is kept in shortPostView, and both
 * getVideoFeedView and setOriginalData bind it with VideoFeedFrameBinding to reach the same
 * feedVideoView. setOriginalData then fills that view with VideoViewFeedParse.parse.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.feed.binding.VideoFeedFrameBinding
import com.dordevo.feed.R
import com.dordevo.feed.helper.VideoViewFeedParse
import com.dordevo.feed.utils.OriginalFeedViewForVideo
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.platformcomm.platform.bean.Status

class VideoShortPostFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedViewForVideo(context, attrs, defStyleAttr) {
    private var shortPostView: View? = null
    override fun createOriginalView(parent: ViewGroup): View? {
        shortPostView = parent.inflate(R.layout.sc_feed_view_video_short_o)
        return shortPostView
    }

    override fun getVideoFeedView(): VideoFeedView? {
        val view = shortPostView ?: return null
        val bind = VideoFeedFrameBinding.bind(view)
        return bind.feedVideoView
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // Nothing is bound until createOriginalView has stored a layout.
        val view = shortPostView ?: return
        val bind = VideoFeedFrameBinding.bind(view)
        val feedVideoView = bind.feedVideoView
        // Assigned before parse, so the player already holds the adapter's owner by the time it is
        // filled.
        feedVideoView.gioOwner = adapterOwner
        // The player is centered in its FrameLayout only in feed details. The as? cast skips
        // parents whose layout params are not FrameLayout ones.
        if (isFeedDetails()) {
            (feedVideoView.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        }
        VideoViewFeedParse.parse(status, feedVideoView)
    }
}
