/*
 * Shows the live-stream cover of a reposted status. createRetweetView inflates the cover layout.
 * setRetweetData hides the root when the status has no videoLiveUrlObject; otherwise it fills the
 * topic, the cover image and a status badge. The topic and the image share one listener, which
 * opens the live room and records the click.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import adapter.ItemViewHolder
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.ResourceUtils
import router.ProviderHub

class RetweetLiveCoverFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    override fun createRetweetView(parent: ViewGroup?): View {
        return inflate(context, R.layout.sc_feed_view_live_cover_r, null)
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val holder = ItemViewHolder(contentView)
        val llLiveCoverRoot = holder.findView<LinearLayout>(R.id.ll_live_cover_root)
        val videoLiveObject = status.videoLiveUrlObject
        // With no live object the whole card is hidden and nothing else is bound, so the inner
        // views keep whatever they last showed.
        if (videoLiveObject == null) {
            llLiveCoverRoot.visibility = View.GONE
            return
        } else {
            llLiveCoverRoot.visibility = View.VISIBLE
        }
        // The source label passed to openLiveRoom is "帖子详情页" when isFeedDetails() is true, else
        // "Feed流".
        val onClickListener = View.OnClickListener { v ->
            ProviderHub.getLiveProvider().openLiveRoom(
                activity,
                videoLiveObject.id,
                if (isFeedDetails()) "帖子详情页" else "Feed流"
            )
            FeedStatusRenderer.trackStatusClick(status)
        }
        holder.findView<TextView>(R.id.tv_live_cover_topic).let { view ->
            view.text =
                ResourceUtils.getFormattedString(R.string.wb_live_name, videoLiveObject.liveName)
            view.setOnClickListener(onClickListener)
        }
        holder.findView<ImageView>(R.id.iv_live_cover_image).let { view ->
            loadImage(activity, view, videoLiveObject.coverImg, R.drawable.wb_live_default_cover, 4)
            view.setOnClickListener(onClickListener)
        }
        holder.findView<LinearLayout>(R.id.ll_live_status).let { commLl ->
            commLl.visibility = View.VISIBLE
            holder.findView<TextView>(R.id.tv_live_status).let { commV ->
                when (videoLiveObject.type) {
                    1 -> {
                        // 未直播
                        commV.setText(R.string.video_status_preview)
                    }

                    2 -> {
                        // 直播中
                        commV.setText(R.string.video_status_playing)
                    }

                    // Type 4 shows the replay label only when hasRecordInfo is true. Otherwise the
                    // row is hidden, the same as for any unlisted type such as 3.
                    4 -> {
                        // 录播
                        if (videoLiveObject.hasRecordInfo) {
                            commV.setText(R.string.video_status_replay)
                        } else {
                            commLl.visibility = View.GONE
                        }
                    }

                    else -> {
                        commLl.visibility = View.GONE
                    }
                }
            }
        }
    }
}
