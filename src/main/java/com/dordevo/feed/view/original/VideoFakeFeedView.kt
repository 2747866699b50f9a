/*
 * Renders a fake video item. The inflated layout is kept in fakeView so that setOriginalData can
 * hand it to VideoViewFeedParse.parseFake, and the header's attention view is always hidden.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import adapter.ItemViewHolder
import com.dordevo.feed.R
import com.dordevo.feed.helper.VideoViewFeedParse
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.platform.bean.Status

class VideoFakeFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {
    private var fakeView: View? = null
    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_video_fake_o)?.also { fakeView = it }
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // The body is skipped if the layout was never inflated or inflate returned null, but the
        // attention view below is still hidden.
        fakeView?.let {
            VideoViewFeedParse.parseFake(status, ItemViewHolder(it))
        }
        headView.titleBind.attentionView.visibility = View.GONE
    }
}
