/*
 * Renders the first top article of a status as a retweet card with the author, title and a
 * background image sized from the article's image dimensions. setRetweetData hides the card when
 * no article is present; otherwise it sizes the root and binds the text and image. A click reports
 * detail analytics and hands the status to the community provider's openPostEditor.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlin.jvm.JvmOverloads

import app.ui.ScreenUtils
import adapter.ItemViewHolder
import router.ProviderHub

@Instrumented
class RetweetTopArticleFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated without a parent, so layout params are set here from a 15dp value and
     * a 5dp topBottom value.
     */
    override fun createRetweetView(parent: ViewGroup?): View {
        val view = XMLParseInstrumentation.inflate(getContext(), R.layout.sc_feed_view_top_article_r, null)
        val padding = UiUtil.dipToPxInt(15)
        val topBottom = UiUtil.dipToPxInt(5)
        view.setLayoutParams(createLayoutParams(padding, topBottom, padding, topBottom))
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val viewHolder = ItemViewHolder(contentView)
        val retweetRoot = viewHolder.retrieveView<RelativeLayout>(R.id.rl_top_article_root)
        val topArticleUrlObjectList = status.topArticleUrlObjects
        // The card is hidden when the article list is null or empty, or when its first entry is
        // null. Only that first entry is ever shown.
        if (topArticleUrlObjectList == null || topArticleUrlObjectList.isEmpty()) {
            retweetRoot.setVisibility(View.GONE)
            return
        }
        val topArticleUrlObject = status.topArticleUrlObjects[0]
        if (topArticleUrlObject == null) {
            retweetRoot.setVisibility(View.GONE)
            return
        }
        retweetRoot.setVisibility(View.VISIBLE)
        val tvUserName = viewHolder.retrieveView<TextView>(R.id.tv_article_user_name)
        val arTitle = viewHolder.retrieveView<TextView>(R.id.arcticle_title)
        val bgImg = viewHolder.retrieveView<ImageView>(R.id.iv_top_article_bg)

        // The author name is prefixed with "@", and either field falls back to "--" when empty.
        tvUserName.setText("@" + TextFormatUtils.orDoubleDash(topArticleUrlObject.authorName))
        arTitle.setText(TextFormatUtils.orDoubleDash(topArticleUrlObject.title))

        // The available width is the screen width minus 30dp. When the image is not wider than it
        // is tall, the width is cut to 40%. Because 0 <= 0, unknown dimensions of 0x0 also take
        // the 40% branch, and the height then equals that width.
        var imgWidth = ScreenUtils.getScreenWidth(activity) - UiUtil.dipToPxInt(30)
        val rawWidth = topArticleUrlObject.imageWidth
        val rawHeight = topArticleUrlObject.imageHeight
        if (rawWidth <= rawHeight) {
            imgWidth = (imgWidth * 0.4).toInt()
        }
        // Height keeps the image's aspect ratio, or matches the width when the image width is
        // unknown. Example: 990px available and a 1200x600 image
        // give 990x495. A 600x900 image gives width 396 and height 900*396/600 = 594.
        val imgHeight = if (rawWidth > 0) rawHeight * imgWidth / rawWidth else imgWidth
        // The root's existing layout params object is changed in place with the computed size.
        retweetRoot.getLayoutParams().height = imgHeight
        retweetRoot.getLayoutParams().width = imgWidth

        ImageLoaderHolder.getLoader().loadImage(
            bgImg, topArticleUrlObject.imageUrl,
            R.drawable.wb_topic_default_bg, R.drawable.wb_topic_default_bg
        )

        val feedView = this
        // The click passes the viewHolder created in this bind and the current weiboMode to the
        // handler.
        retweetRoot.setOnClickListener { v ->
            Companion.onArticleClick(
                feedView,
                status,
                activity,
                viewHolder,
                weiboMode,
                v
            )
        }
    }

    private companion object {
        @SensorsDataInstrumented
        fun onArticleClick(
            feedView: RetweetTopArticleFeedView, status: Status, activity: Activity,
            viewHolder: ItemViewHolder, weiboMode: Int, view: View?
        ) {
            // The handler reports a FeedDetailGIO when an adapterOwner exists. It then calls
            // openPostEditor with the status, true, the holder's position and weiboMode, and
            // records the status click. The whole handler sits between the enter and end click
            // calls.
            MethodInfo.onClickEventEnter(view, RetweetTopArticleFeedView::class.java)
            feedView.adapterOwner?.gio(FeedDetailGIO(status))
            val communityProvider = ProviderHub.getCommunityProvider()
            communityProvider.openPostEditor(activity, status, true, viewHolder.getPosition(), weiboMode)
            FeedStatusRenderer.trackStatusClick(status)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
