/*
 * Abstract feed view for reposts that passes activity results and pause, resume and destroy calls
 * on to the video view a subclass supplies. Each of these calls does nothing when the subclass
 * returns null, and scroll state changes are ignored.
 */
package com.dordevo.feed.utils

import android.content.Context
import android.util.AttributeSet
import com.dordevo.feed.base.FeedLifecycleListener
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.platformcomm.platform.bean.VideoProgressInfo

abstract class RetweetFeedViewForVideo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RetweetFeedView(context, attrs, defStyleAttr),
    FeedLifecycleListener {
    protected abstract fun getVideoFeedView(): VideoFeedView?

    fun onActivityResult(event: VideoProgressInfo) {
        getVideoFeedView()?.onActivityResult(event)

    }

    override fun onDestroy() {
        getVideoFeedView()?.onDestroy()
    }

    override fun onPause() {
        getVideoFeedView()?.onPause()
    }

    override fun onResume() {
        getVideoFeedView()?.onResume()
    }

    override fun onScrollStateChange(newState: Int) {

    }
}
