/*
 * Renders the live-stream cover of an original feed item from status.videoLiveUrlObject: a topic
 * line with the live name, a cover image, and a status label chosen by the object's type. The
 * topic text and the cover image share one click listener that opens the live room and reports the
 * click. With no live object, the root is hidden and nothing else is bound.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.ResourceUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import adapter.ItemViewHolder
import router.ProviderHub

@Instrumented
class LiveCoverFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {

    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_live_cover_o)
    }

    override fun setOriginalData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        // A new holder wraps contentView on every bind, and all views below are fetched through
        // its retrieveView.
        val holder = ItemViewHolder(contentView)
        val liveRoot = holder.retrieveView(R.id.ll_live_cover_root) as LinearLayout
        val videoLiveUrlObject = status.videoLiveUrlObject
        if (videoLiveUrlObject == null) {
            liveRoot.visibility = View.GONE
            return
        }
        // Restored explicitly because the early return above leaves the root GONE for any later
        // bind of the same view.
        liveRoot.visibility = View.VISIBLE

        // One listener instance serves both the topic text and the cover image, so both taps
        // behave the same way.
        val liveCoverClickListener = View.OnClickListener {
            onLiveCoverClick(activity, videoLiveUrlObject, this, status, it)
        }
        val liveCoverTopicLive = holder.retrieveView(R.id.tv_live_cover_topic) as TextView
        liveCoverTopicLive.text = ResourceUtils.getFormattedString(
            R.string.wb_live_name, videoLiveUrlObject.liveName
        )
        liveCoverTopicLive.setOnClickListener(liveCoverClickListener)
        val ivLiveCover = holder.retrieveView(R.id.iv_live_cover_image) as ImageView
        loadImage(
            activity,
            ivLiveCover,
            videoLiveUrlObject.coverImg,
            R.drawable.wb_live_default_cover,
            4
        )
        ivLiveCover.setOnClickListener(liveCoverClickListener)
        val liveViewingTimes = holder.retrieveView(R.id.ll_live_status) as LinearLayout
        // The status row is made visible here and hidden again only by the branches below, so each
        // bind starts from a visible row.
        liveViewingTimes.visibility = View.VISIBLE
        val tvViewingStatus = holder.retrieveView(R.id.tv_live_status) as TextView
        // Types 1 and 2 each get a fixed label. Type 4 shows the replay label only when
        // hasRecordInfo is true. Any other type, or type 4 without record info, hides the status
        // row.
        when (videoLiveUrlObject.type) {
            1 -> {//预览
                tvViewingStatus.setText(R.string.video_status_preview)
            }
            2-> {//直播中
                tvViewingStatus.setText(R.string.video_status_playing)
            }

            4 -> {//回放
                if (videoLiveUrlObject.hasRecordInfo) {
                    tvViewingStatus.setText(R.string.video_status_replay)
                } else {
                    liveViewingTimes.visibility = View.GONE
                }
            }
            else -> {
                liveViewingTimes.visibility = View.GONE
            }
        }

    }


    /**
     * The live room opens with a source label that differs between the feed detail screen and the
     * feed. The click is then tracked for the status and reported with the live id as a string,
     * its name, its type and hasRecordInfo, all inside the enter/end instrumentation pair.
     */
    @SensorsDataInstrumented
    private fun onLiveCoverClick(
        activity: Activity,
        liveObject: Status.VideoLiveObject,
        view: LiveCoverFeedView,
        status: Status,
        clickView: View
    ) {
        MethodInfo.onClickEventEnter(clickView, LiveCoverFeedView::class.java)
        ProviderHub.getLiveProvider()
            .openLiveRoom(
                activity,
                liveObject.id,
                if (view.isFeedDetails()) "帖子详情页" else "Feed流"
            )

        FeedStatusRenderer.trackStatusClick(status)
        CommunitySensorManager.instance.reportTopicDetailsLiveClick(
            liveObject.id.toString()
        )
        NewsSensorManager.videoDiscussionClick(
            liveObject.id.toString(),
            liveObject.liveName,
            liveObject.type.toString(),
            "",
            "",
            liveObject.hasRecordInfo
        )

        SensorsDataAutoTrackHelper.trackViewOnClick(clickView)
        MethodInfo.onClickEventEnd()
    }
}
