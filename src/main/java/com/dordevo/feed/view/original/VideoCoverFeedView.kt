/*
 * Renders a video cover card for a feed item, picking its source in order: the first entry of
 * status.videoUrlObjects, then status.shareUrlObject, and otherwise the card is hidden. With video
 * data the card is sized to the image's aspect ratio, and a tap opens either a community video or
 * a live URL depending on type. With a share link, a tap opens the course detail parsed from
 * redirectValue. Each tap path first reports a VideoGIO event through reportVideoName and then
 * records the status click.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.base.VideoGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.JsonParseUtil
import com.draledor.stock.weibo.bean.CourseDetailsBean
import adapter.ItemViewHolder
import app.ui.ScreenUtils
import router.ProviderHub

class VideoCoverFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {

    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_video_cover_o)
    }

    /**
     * Wraps the name in a VideoThirdBean as thirdName; nothing is reported while adapterOwner is
     * null.
     */
    private fun reportVideoName(videoName: String) {
        adapterOwner?.gio(VideoGIO(VideoThirdBean().apply {
            thirdName = videoName
        }))
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val myViewHolder = ItemViewHolder(contentView)
        val clVideoCoverRoot = myViewHolder.findView<LinearLayout>(R.id.ll_video_cover_root)
        val tvVideoCoverTopic = myViewHolder.findView<TextView>(R.id.tv_video_cover_topic)
        val ivVideoCoverImage = myViewHolder.findView<ImageView>(R.id.iv_video_cover_image)

        //有视频数据，使用视频数据
        if (!status.videoUrlObjects.isNullOrEmpty() && status.videoUrlObjects[0] != null) {
            // Set explicitly because the last branch sets the root to GONE, and a later call on
            // the same view has to show it again.
            clVideoCoverRoot.visibility = View.VISIBLE
            status.videoUrlObjects[0].let { videoUrlObjects ->
                tvVideoCoverTopic.text = videoUrlObjects.displayName
                // Base width is the screen width minus 30dp. For example, 1080px minus 90px at
                // density 3 gives 990.
                var i =
                    ScreenUtils.getScreenWidth(activity) - UiUtil.dipToPxInt(30)
                val realHeight: Int
                //按照真实比例设置宽高,竖图不超出屏幕40%
                if (videoUrlObjects.imageWidth <= videoUrlObjects.imageHeight) {
                    // A width not greater than the height counts as vertical, including square
                    // images and a width of 0. For example, a 720x1280 image gets width 396.
                    i = (i * 0.4).toInt()
                }
                // Height keeps the image ratio, multiplying before dividing in integer math:
                // 720x1280 at width 396 gives 1280*396/720 = 704, and 1280x720 at width 990 gives
                // 556. A zero width falls back to WRAP_CONTENT instead of dividing.
                realHeight = if (videoUrlObjects.imageWidth > 0) {
                    videoUrlObjects.imageHeight * i / videoUrlObjects.imageWidth
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }

                clVideoCoverRoot.layoutParams.apply {
                    height = realHeight
                    width = i
                }
                loadImage(
                    activity, ivVideoCoverImage, videoUrlObjects.imageUrl,
                    R.drawable.wb_live_default_cover, 4
                )

                //上报假视频点击事件
                clVideoCoverRoot.setOnClickListener {
                    val videoName = videoUrlObjects.displayName
                    reportVideoName(videoName)
                    FeedStatusRenderer.trackStatusClick(status)
                    // Only the exact type "weibovideo" opens a community item using videoUrl; any
                    // other type opens url as a live page.
                    if (videoUrlObjects.type == "weibovideo") {
                        //微博视频，进入社区视频播放
                        ProviderHub.openCommunityItem(activity, videoUrlObjects.videoUrl)
                    } else {
                        ProviderHub.openLiveUrl(activity, videoUrlObjects.url)
                    }
                }
            }
        }
        //没有视频数据，使用分享链接数据
        else if (status.shareUrlObject != null) {
            clVideoCoverRoot.visibility = View.VISIBLE
            tvVideoCoverTopic.text = status.shareUrlObject.title
            loadImage(
                activity, ivVideoCoverImage, status.shareUrlObject.img,
                R.drawable.wb_live_default_cover, 4
            )
            //上报假视频点击事件
            if (!TextUtils.isEmpty(status.shareUrlObject.redirectValue)) {
                // The course JSON is parsed once while binding, so every tap reuses the same
                // courseId.
                val courseData = status.shareUrlObject.redirectValue.let {
                    JsonParseUtil.parseObject(it, CourseDetailsBean::class.java)
                }
                clVideoCoverRoot.setOnClickListener {
                    val videoName = status.shareUrlObject.title
                    reportVideoName(videoName)
                    FeedStatusRenderer.trackStatusClick(status)
                    ProviderHub.openCourseDetail(activity, courseData?.courseId)
                }
            } else {
                // With no redirectValue the card stays visible, but any listener from an earlier
                // bind is removed, so taps do nothing.
                clVideoCoverRoot.setOnClickListener(null)
            }
        } else {
            clVideoCoverRoot.visibility = View.GONE
        }
    }
}
