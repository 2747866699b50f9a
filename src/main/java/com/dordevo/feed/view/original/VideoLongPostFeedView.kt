/*
 * Renders a long-text video post on the OriginalFeedViewForVideo base. createOriginalView keeps
 * the inflated layout, and getVideoFeedView binds it to find the video player. setContentData
 * routes binding through setData with an Activity and the provider's weibo mode, which ends in
 * VideoViewFeedParse.parseLongText.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import adapter.ItemViewHolder
import app.feed.binding.VideoFeedSpecialBinding
import com.dordevo.feed.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.helper.VideoViewFeedParse
import com.dordevo.feed.utils.OriginalFeedViewForVideo
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.platformcomm.platform.bean.Status

class VideoLongPostFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedViewForVideo(context, attrs, defStyleAttr) {
    private var longPostView: View? = null
    override fun createOriginalView(parent: ViewGroup): View? {
        longPostView = parent.inflate(R.layout.sc_feed_view_video_long_post_o)
        return longPostView
    }

    override fun getVideoFeedView(): VideoFeedView? {
        // Returns null before inflation; the binding is rebuilt on every call rather than cached.
        val view = longPostView ?: return null
        val bind = VideoFeedSpecialBinding.bind(view)
        return bind.feedVideoView
    }

    override fun setContentData(status: Status, position: Int, dataProvider: IDataProvider) {
        // Requires the view's context to be an Activity; any other context makes this cast throw.
        val activity = context as Activity
        setData(activity, status, dataProvider.getWeiboMode().value, position)
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        VideoViewFeedParse.parseLongText(status, ItemViewHolder(contentView), false, weiboMode, adapterOwner)
    }
}
