/*
 * Binds a retweet card that shows a video cover or, failing that, a shared link cover, then routes
 * taps to the matching screen. setRetweetData checks the status's first video object first. If
 * there is one, it sizes the root from the image's aspect ratio and returns early. Otherwise it
 * falls back to shareUrlObject, and hides the root when neither is present. Every click reports
 * the name through sendVideoGio and tracks the status click before it navigates.
 */
package com.dordevo.feed.view.retweet

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.base.VideoGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.draledor.common.tools.UiUtil
import com.draledor.stock.weibo.bean.CourseDetailsBean
import adapter.ItemViewHolder
import app.json.JsonUtils2
import app.ui.ScreenUtils
import router.ProviderHub

@Instrumented
class RetweetVideoCoverFeedView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RetweetFeedView(
        context, attrs, defStyleAttr
    ) {

    override fun createRetweetView(parent: ViewGroup?): View {
        return XMLParseInstrumentation.inflate(context, R.layout.sc_feed_view_video_cover_r, null)
    }

    // Wraps the display name in a fresh VideoThirdBean so it can be reported as a VideoGIO event.
    // Nothing is sent when adapterOwner is null.
    private fun sendVideoGio(videoName: String) {
        adapterOwner?.gio(VideoGIO(VideoThirdBean().apply {
            this.thirdName = videoName
        }))
    }

    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val vh = ItemViewHolder(contentView)
        val rootView = vh.findView<LinearLayout>(R.id.ll_video_cover_root)
        val topic = vh.findView<TextView>(R.id.tv_video_cover_topic)
        val coverImg = vh.findView<ImageView>(R.id.iv_video_cover_image)
        val videoUrlObjects = status.videoUrlObjects
        // Only the first video object is used. An empty list or a null first entry falls through
        // to the share-url branch.
        if (videoUrlObjects != null && !videoUrlObjects.isEmpty() && videoUrlObjects[0] != null) {
            rootView.visibility = VISIBLE
            val item = videoUrlObjects[0]
            topic.text = item.displayName
            // Starts from the screen width less 30dp of margin. For example, a 1080px screen at
            // density 3 gives 1080 - 90 = 990px.
            var width = ScreenUtils.getScreenWidth(activity) - UiUtil.dipToPxInt(30)
            val imageWidth = item.imageWidth
            val imageHeight = item.imageHeight
            // Portrait or square covers are shrunk to 40% width. A 720x1280 image turns 990 into
            // 396.
            if (imageWidth <= imageHeight) {
                width = (width * 0.4).toInt()
            }
            // Integer math keeps the image's aspect ratio: 396 * 1280 / 720 = 704px. A zero or
            // negative imageWidth would break the division, so the height falls back to
            // WRAP_CONTENT.
            val itemHeight = if (imageWidth > 0) width * imageHeight / imageWidth else ViewGroup.LayoutParams.WRAP_CONTENT
            // Writes into the root's existing layoutParams object instead of assigning a new one.
            rootView.layoutParams.height = itemHeight
            rootView.layoutParams.width = width
            loadImage(activity, coverImg, item.imageUrl, R.drawable.wb_live_default_cover, 4)
            rootView.setOnClickListener {
                sendVideoGio(item.displayName)
                FeedStatusRenderer.trackStatusClick(status)
                // Only the exact type string "weibovideo" opens videoUrl as a community item. Any
                // other type, null included, opens item.url as a live link.
                if (item.type == "weibovideo") {
                    ProviderHub.openCommunityItem(activity, item.videoUrl)
                } else {
                    ProviderHub.openLiveUrl(activity, item.url)
                }
            }
            // Returning here keeps the share-url branch from overwriting the video binding.
            return
        }
        if (status.shareUrlObject != null) {
            rootView.visibility = VISIBLE
            topic.text = status.shareUrlObject.title
            loadImage(activity, coverImg, status.shareUrlObject.img, R.drawable.wb_live_default_cover, 4)
            // Clears any listener left from an earlier bind. With an empty redirectValue the card
            // then stays inert.
            rootView.setOnClickListener(null)
            if (!TextUtils.isEmpty(status.shareUrlObject.redirectValue)) {
                // The redirect JSON is parsed once, at bind time. If the parse returns null, the
                // click still opens a course detail, with a null courseId.
                val mCourseDetailsBean = JsonUtils2.parseBean(
                    status.shareUrlObject.redirectValue,
                    CourseDetailsBean::class.java
                )
                rootView.setOnClickListener {
                    sendVideoGio(status.shareUrlObject.title)
                    FeedStatusRenderer.trackStatusClick(status)
                    ProviderHub.openCourseDetail(activity, mCourseDetailsBean?.courseId)
                }
            }
        } else {
            // Hides the card when the status has neither a usable video object nor a share-url
            // object.
            rootView.visibility = GONE
        }
    }
}
