/*
 * Shows the images of a reposted status. createRetweetView inflates the image-list layout, and
 * setRetweetData fills its RecyclerView through FeedImageGridHelper and makes the whole frame
 * clickable.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedImageGridHelper
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import router.ProviderHub

/***
 * 转发才有的图片视图
 */
class RetweetImageFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {
    override fun createRetweetView(parent: ViewGroup?): View {
        // Inflated with a null root, so the view is not attached here and takes no layout params
        // from a parent.
        return inflate(context, R.layout.sc_feed_view_image_list_r, null)
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status,  weiboMode: Int, position: Int) {
        val rootLayout = contentView.findViewById<FrameLayout>(R.id.fl_image_list_root_r)
        val imageList = contentView.findViewById<RecyclerView>(R.id.rv_image_list_r)
        FeedImageGridHelper.bindImages(status, activity, imageList)
        // Each tap does three things in order: it reports a FeedDetailGIO event to adapterOwner if
        // one is set, opens the post editor with the status, position and weiboMode, and records
        // the click.
        rootLayout.setOnClickListener {
            this.adapterOwner?.gio(FeedDetailGIO(status))
            ProviderHub.getCommunityProvider().openPostEditor(activity, status, true, position,  weiboMode)
            FeedStatusRenderer.trackStatusClick(status)
        }
    }
}
